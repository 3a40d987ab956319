/*
 * Places the floating action menu above a view once that view is laid out, giving the menu a right
 * margin of 12 dp and a bottom margin equal to the view's height.
 */
package app.ui2

import android.view.View
import android.widget.FrameLayout
import util.DensityUtils
import com.soltator.views.FloatingActionMenu
import soltator.web.app.R

class FabLayoutChangeListener(val host: VintageViewBinder) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        i: Int,
        i1: Int,
        i2: Int,
        i3: Int,
        i4: Int,
        i5: Int,
        i6: Int,
        i7: Int
    ) {
        // Unregistering first makes this run only once, even though changing the margins causes
        // further layout passes.
        view.removeOnLayoutChangeListener(this)

        val fm = host.binding.root.findViewById<FloatingActionMenu>(
            R.id.fab
        )
        // If the menu is missing or its params are not FrameLayout params, nothing is changed.
        val layoutParams = fm?.layoutParams as? FrameLayout.LayoutParams

        layoutParams?.setMargins(
            0, 0,
            DensityUtils.dpToPx(12),
            view.height
        )

        if (layoutParams != null) fm?.setLayoutParams(layoutParams)
    }
}
