/*
 * Gson-mapped segment names; as a Set, repeated strings collapse to one.
 */
package com.soltator.restmanager.vivinomodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class SegmentBackend(
    @SerializedName("segments")
    var segments: Set<String>? = null
): Serializable
