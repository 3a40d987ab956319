package app.ui2

import android.view.Window
import app.dispatch.CallbackDispatcher
import app.dispatch6.MultiTypeCallback

class WindowFocusTracker(window: Window, listener: MultiTypeCallback) {
    val callback: Listener
    val observer: z3.f_2
    var listeners: ArrayList<z3.c_2>

    init {
        callback = listener
        observer = z3.f_2(window, CallbackDispatcher(this, 21))
        // Assigned after the observer is built, so it is still unset while that constructor runs.
        listeners = ArrayList()
    }

    interface Listener
}
