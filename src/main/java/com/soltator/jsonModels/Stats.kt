/*
 * A count and a score, both nullable, that can be Java-serialized.
 */
package com.soltator.jsonModels

import java.io.Serializable

data class Stats(val count: Int?, val score: Int?) : Serializable
