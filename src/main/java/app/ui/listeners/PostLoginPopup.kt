package app.ui.listeners

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.soltator.activities.LauncherActivity
import soltator.web.app.R

/**
 * Offered after a sign-in with a magic link: with a password the user can sign in without a link
 * next time. Yes opens the create-password sheet over the host's screen, no thanks just closes.
 */
class PostLoginPopup(val host: Host) : Dialog(host.activity) {

    /** The screen the popup is shown over. */
    interface Host {
        val activity: LauncherActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val message = TextView(context)
        message.setText(R.string.magic_link_change_password_message)
        layout.addView(message)
        layout.addView(
            DialogButtons.row(
                context,
                R.string.no_thanks to View.OnClickListener { dismiss() },
                R.string.yes to ActionClickListener(this, 0)
            )
        )
        setContentView(layout)
    }
}
