package com.soltator.activities

import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import soltator.web.app.R

@AndroidEntryPoint
class GuestUserSiSuActivity : Hilt_GuestUserSiSuActivity() {

    // Sets the status bar color depending on whether the guest signup fragment is the only back stack entry
    @JvmField
    val statusBarUpdater: () -> Unit = {
        if (supportFragmentManager.backStackEntryCount == 1 && supportFragmentManager.getBackStackEntryAt(0).name == "GuestUserSignupFragment") {
            // Transparent only when the stack holds exactly one entry, named
            // "GuestUserSignupFragment".
            window?.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        } else {
            // Any other stack, whether empty or deeper, gets the primary colour.
            window?.statusBarColor = ContextCompat.getColor(this, R.color.primary_a)
        }
    }

    /**
     * Returns the same lambda instance on every call.
     */
    override fun getStatusBarUpdater(): () -> Unit {
        return statusBarUpdater
    }
}
