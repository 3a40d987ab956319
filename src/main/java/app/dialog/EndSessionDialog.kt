/*
 * Shows a cancelable end-session alert in the chat dialog style. The positive button hands this
 * object and code 1 to DialogClickDispatcher, and the negative button uses DialogButtonListener
 * with code 0.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import app.ui.DialogButtonListener
import com.facebook.login.DialogClickDispatcher
import com.salesforce.android.chat.ui.R

class EndSessionDialog {
    /**
     * Starts as a no-op, so calling it does nothing until a caller assigns a handler.
     */
    var onEndSession: () -> Unit = {}

    fun showEndSessionDialog(context: Context) {
        AlertDialog.Builder(context, R.style.Widget_ServiceChat_Dialog)
            .setTitle(R.string.chat_dialog_end_session_title)
            .setMessage(R.string.chat_dialog_end_session_message)
            .setPositiveButton(R.string.chat_dialog_end_session_positive, DialogClickDispatcher(this, 1))
            .setNegativeButton(R.string.chat_dialog_negative, DialogButtonListener(0))
            .setCancelable(true)
            .show()
    }
}
