package app.ui.listeners

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.checkout3.ClickActionHandler

/**
 * Points the user to the privacy settings. Its button dismisses the dialog, runs
 * [onPrivacySettingsClick] if set and opens the privacy settings screen.
 */
class LazyGroupDialog(context: Context?, val onPrivacySettingsClick: (() -> Unit)?) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DialogButtons.row(context, android.R.string.ok to ClickActionHandler(this, 10)))
    }
}
