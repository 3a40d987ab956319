/*
 * Holds a dialog window's options and compares them by value. equals checks all four fields, and
 * hashCode combines the same four with the multiply-by-31 scheme, so equal instances always hash
 * alike. The one-argument constructor gives the all-default set.
 */
package app.popup

import androidx.compose.ui.window.SecureFlagPolicy as SecurePolicy

class DialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val usePlatformDefaultWidth: Boolean = true
) {
    /**
     * The argument is thrown away; the result equals an instance built with every default.
     */
    constructor(ignored: Any?) : this(true, true, SecurePolicy.Inherit, true)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogProperties) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        return usePlatformDefaultWidth == other.usePlatformDefaultWidth
    }

    /**
     * Fields are folded in declaration order, so instances that differ only in which of the two
     * dismiss flags is set still hash differently.
     */
    override fun hashCode(): Int {
        var result = dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
