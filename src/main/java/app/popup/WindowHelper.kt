/*
 * Groups the window operations a popup host needs: adding its view, moving it to new bounds, and
 * setting gesture-exclusion rectangles.
 */
package app.popup

import android.graphics.Rect
import android.view.View
import android.view.WindowManager

interface WindowHelper {
    fun addView(windowManager: WindowManager, view: View, params: WindowManager.LayoutParams)

    fun updateViewBounds(view: View, bounds: Rect)

    fun setExclusionRects(view: View, contentWidth: Int, contentHeight: Int)
}
