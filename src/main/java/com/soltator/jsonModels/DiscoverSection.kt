/*
 * Gson model holding the list of sections, empty by default.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DiscoverSection(

    @SerializedName("sections")
    var sections: MutableList<Section> = mutableListOf()

): Serializable
