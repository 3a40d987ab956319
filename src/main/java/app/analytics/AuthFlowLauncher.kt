package app.analytics

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.address.ProductTitle

/**
 * A card scanner the billing screen is given: it opens the scan screen and turns its result into
 * the card's number (title), expiry month (rating) and expiry year (reviewCount).
 */
interface AuthFlowLauncher {

    /** Gets ready on the screen's creation; a scan that answers by callback reports to onScanned. */
    fun navigateToAuth(activity: Activity, onScanned: (ProductTitle?) -> Unit)

    /** Opens the scan screen through the screen's launcher. */
    fun startLogin(activity: Activity, launcher: ActivityResultLauncher<Intent>)

    /** The scanned card in an activity result, or null when the result holds none. */
    fun resolveResult(data: Intent?): ProductTitle?
}
