/*
 * Picks the screen to open on a click. When the "profile_modified" preference is set, it opens
 * FindFriendsActivity with screen, origin and animation extras and returns early. Otherwise it
 * opens either the guest sign-up, flagged as anonymous, or the registration screen, depending on a
 * string read from the adapter's callback.
 */
package app.minelor

import android.content.Intent
import android.view.View
import com.soltator.CoreApplication
import com.soltator.activities.FindFriendsActivity
import com.soltator.activities.GuestUserSiSuActivity
import com.soltator.activities.RegisterActivity

class AnalysisContinueListener(@JvmField val adapter: WineStyleAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        // A missing preference reads as false, so first-time users skip the find-friends branch.
        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            val intent2 = Intent(adapter.activity, FindFriendsActivity::class.java)
            intent2.putExtra("screen", 1)
            intent2.putExtra("from", "AnalyzingActivity")
            intent2.putExtra("with_animation", true)
            adapter.activity.startActivity(intent2)
            return
        }

        // Unverified users are sent to the guest sign-up when the alert is switched on
        val context = adapter.activity
        val intent: Intent
        // The literal is compared first, so a null or any value other than exactly "on" falls
        // through to RegisterActivity.
        if ("on" == adapter.callback.getString("unverified_users_alert")) {
            intent = Intent(context, GuestUserSiSuActivity::class.java)
            intent.putExtra("IS_ANONYMOUS_USER_SISU", true)
        } else {
            intent = Intent(context, RegisterActivity::class.java)
        }
        context.startActivity(intent)
    }
}
