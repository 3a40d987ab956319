/*
 * Describes one content section: its kind, display flags, layout, item strings and hex colors
 * keyed by string. Every parameter has a default, so fields absent from JSON keep null or empty
 * collections.
 */
package com.soltator.jsonModels

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Section(
    @SerializedName("sectionType") var sectionType: SectionType? = null,
    @SerializedName("showTitle") var showTitle: Boolean? = null,
    @SerializedName("showMore") var showMore: Boolean? = null,
    @SerializedName("layout") var layout: LayoutType? = null,
    @SerializedName("items") var items: MutableList<String> = mutableListOf(),
    @SerializedName("hexColors") var hexColors: Map<String, String> = emptyMap()
) : Serializable
