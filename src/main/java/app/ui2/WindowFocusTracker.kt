package app.ui2

import android.view.Window
import androidx.metrics.performance.JankStats
import app.dispatch6.MultiTypeCallback

class WindowFocusTracker(window: Window, listener: MultiTypeCallback) {
    val callback: Listener
    val observer: JankStats
    var listeners: ArrayList<JankStats.OnFrameListener>

    init {
        callback = listener
        // Every frame JankStats reports for the window goes to the listeners added here.
        observer = JankStats.createAndTrack(window, JankStats.OnFrameListener { frame ->
            for (frameListener in ArrayList(listeners)) frameListener.onFrame(frame)
        })
        // Assigned after the observer is built, so it is still unset while that constructor runs.
        listeners = ArrayList<JankStats.OnFrameListener>()
    }

    interface Listener
}
