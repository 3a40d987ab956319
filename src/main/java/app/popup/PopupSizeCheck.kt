/*
 * Function object that returns true only when PopupLayout.a(popupLayout) is non-null and
 * popupContentSize is already known.
 */
package app.popup

import androidx.compose.ui.window.PopupLayout

class PopupSizeCheck(val popupLayout: PopupLayout) : () -> Boolean {
    override fun invoke(): Boolean {
        val hasParentView = PopupLayout.a(popupLayout) != null
        val hasContentSize = popupLayout.popupContentSize != null
        return hasParentView && hasContentSize
    }
}
