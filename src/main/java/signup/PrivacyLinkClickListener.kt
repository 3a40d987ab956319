/*
 * Opens the privacy page when its view is clicked. It first tries a custom tab through
 * CustomTabsLauncher, bound to the fragment's activity. If no activity can handle that, it falls
 * back to a plain ACTION_VIEW intent for the same address, started from the fragment.
 */
package signup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.soltator.fragments.sisu.UserSignupDetailsFragment
import app.ui2.CustomTabsLauncher
import listeners.SafeClickListener

internal class PrivacyLinkClickListener(private val fragment: UserSignupDetailsFragment) :
    SafeClickListener {
    override fun onClick(view: View) {
        val intent = CustomTabsLauncher(fragment.activity).apply {
            url = "https://www.app.example/privacy"
        }
        try {
            intent.launch()
        } catch (e: ActivityNotFoundException) {
            // Fallback to browser
            val switchBrowserIntent = Intent(Intent.ACTION_VIEW)
            switchBrowserIntent.data =
                Uri.parse("https://www.app.example/privacy")
            // Exceptions from launch other than ActivityNotFoundException are not caught here.
            fragment.startActivity(switchBrowserIntent)
        }
    }
}
