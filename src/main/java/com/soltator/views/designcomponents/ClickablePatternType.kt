package com.soltator.views.designcomponents

/**
 * The kind of text inside an error message that is made clickable (e.g. a suggested email address).
 */
enum class ClickablePatternType {
    EMAIL
}
