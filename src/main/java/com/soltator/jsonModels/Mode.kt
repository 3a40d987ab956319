/*
 * Enum whose toString gives its integer code, so QUEUED prints "2".
 */
package com.soltator.jsonModels

enum class Mode(private val intValue: Int) {
    TEMPORARY(0),
    PERSISTED(1),
    QUEUED(2),
    LISTED(3);

    override fun toString(): String {
        return Integer.toString(intValue)
    }
}
