package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.checkout3.ClickActionHandler
import app.minelor.ClickDispatcher
import banners.GuestBannerCallbacks

/**
 * A dialog that asks the user to confirm. The positive button dismisses it and calls
 * [Listener.onConfirmed], the negative one dismisses it and calls [Listener.onNegativeClicked].
 */
class ConfirmationDialogFragment(context: Context?, val listener: Listener) : Dialog(context!!) {

    interface Listener {
        fun onConfirmed()

        fun onNegativeClicked()
    }

    /**
     * The guest account alert: confirming creates an account, the negative button dismisses the
     * banner.
     */
    constructor(context: Context?, callbacks: GuestBannerCallbacks) : this(context, object : Listener {
        override fun onConfirmed() = callbacks.onCreateAccount()

        override fun onNegativeClicked() = callbacks.onDismiss()
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            DialogButtons.row(
                context,
                android.R.string.cancel to ClickDispatcher(this, 8),
                android.R.string.ok to ClickActionHandler(this, 9)
            )
        )
    }
}
