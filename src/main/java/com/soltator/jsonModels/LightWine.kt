/*
 * Serializable model carrying only a wine id, defaulting to zero.
 */
package com.soltator.jsonModels

import java.io.Serializable

class LightWine(
    var id: Long = 0

): Serializable
