/*
 * Marks the whole content area, from the origin to contentWidth by contentHeight pixels, as
 * excluded from system gestures, so swipes that start there reach the view. The single rectangle
 * goes through d_2.C0 before it is assigned.
 */
package app.popup

import android.graphics.Rect
import android.view.View
import androidx.window.layout.d_2
import uihelpers.DensityUtils

class GestureExclusionHelper : DensityUtils() {
    override fun setExclusionRects(composeView: View, contentWidth: Int, contentHeight: Int) {
        composeView.systemGestureExclusionRects = d_2.C0(arrayOf(Rect(0, 0, contentWidth, contentHeight)))
    }
}
