package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.minelor.ClickDispatcher

/**
 * Asks before a delete. Yes dismisses the dialog and calls [Listener.onConfirmed]; No only
 * dismisses it.
 */
class DeleteDialog(context: Context?, val listener: Listener) : Dialog(context!!) {

    interface Listener {
        fun onConfirmed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            DialogButtons.row(
                context,
                android.R.string.no to app.checkout3.ClickDispatcher(this, 7),
                android.R.string.yes to ClickDispatcher(this, 9)
            )
        )
    }
}
