/*
 * Holds what ActionRunnable's id 0 reads to build an alert: the host activity, optional title and
 * action text, the listeners, and the current PopupWindow, which is replaced each time the alert
 * is shown.
 */
package app.ui2

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity

class AlertPopup(
    activity: FragmentActivity, listener: CloseListener?
) {
    val activity: FragmentActivity
    var popup: PopupWindow? = null
    var title: String? = null
    var actionText: String? = null
    var actionListener: PopupCallback? = null
    val closeListener: CloseListener?

    init {
        this.activity = activity
        this.closeListener = listener
    }

    interface CloseListener {
        fun onClose()
    }

    interface PopupCallback {
    }
}
