/*
 * Attaches performance metrics to a screen. It finds the root of the given view's hierarchy,
 * reuses or creates the PerformanceMetricsState holder kept on that root, and starts a
 * WindowFocusTracker on the window with jank tracking switched on.
 */
package app.ui2

import android.view.View
import android.view.ViewParent
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.metrics.performance.PerformanceMetricsState
import androidx.metrics.performance.R
import app.dispatch6.MultiTypeCallback

internal class MetricsHolder(view: CoordinatorLayout, window: Window, screenName: String?) {
    val metricsState: PerformanceMetricsState.Holder
    val screenName: String?
    val windowTracker: WindowFocusTracker

    init {
        // Walk up to the root of the view hierarchy
        var rootView: View = view
        var p: ViewParent? = view.parent
        while (p is View) {
            rootView = p
            p = rootView.parent
        }
        this.screenName = screenName
        // The holder is cached in the root's tag, so every MetricsHolder under the same root
        // shares one holder.
        var holder = rootView.getTag(R.id.metricsStateHolder)
        if (holder == null) {
            holder = PerformanceMetricsState.getHolderForHierarchy(rootView)
            rootView.setTag(R.id.metricsStateHolder, holder)
        }
        metricsState = holder as PerformanceMetricsState.Holder
        windowTracker = WindowFocusTracker(window, MultiTypeCallback(this, 24))
        windowTracker.observer.isTrackingEnabled = true
    }
}
