package com.soltator.models

/**
 * A row of the country and state pickers: a selectable entry (title, and the code as subtitle)
 * or a divider heading a section.
 */
data class ListItem(
    val isDivider: Boolean = false,
    val title: String?,
    val subtitle: String? = null
) {
    /** Dividers are shown as section headers. */
    val isHeader: Boolean
        get() = isDivider
}
