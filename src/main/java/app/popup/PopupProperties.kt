/*
 * Holds a popup's options and compares them by value; equals checks all seven fields. The defaults
 * differ from DialogProperties: the popup starts unfocusable and does not use the platform default
 * width. hashCode reads only the fields that equals compares, so equal instances always hash
 * alike.
 */
package app.popup

import androidx.compose.ui.window.SecureFlagPolicy as SecurePolicy

class PopupProperties(
    val focusable: Boolean = false,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val securePolicy: SecurePolicy = SecurePolicy.Inherit,
    val excludeFromSystemGesture: Boolean = true,
    val clippingEnabled: Boolean = true,
    val usePlatformDefaultWidth: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupProperties) return false
        if (focusable != other.focusable) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (securePolicy != other.securePolicy) return false
        if (excludeFromSystemGesture != other.excludeFromSystemGesture) return false
        if (clippingEnabled != other.clippingEnabled) return false
        return usePlatformDefaultWidth == other.usePlatformDefaultWidth
    }

    override fun hashCode(): Int {
        // dismissOnBackPress contributes twice
        var result = dismissOnBackPress.hashCode()
        // Because the seed is dismissOnBackPress, after all seven folds it carries a weight of
        // 31^7 plus 31^5, focusable 31^6, and usePlatformDefaultWidth 1.
        result = 31 * result + focusable.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + excludeFromSystemGesture.hashCode()
        result = 31 * result + clippingEnabled.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
