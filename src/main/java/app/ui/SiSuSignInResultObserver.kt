/*
 * Turns a sign-in result into navigation: true opens the main screen, and false posts an error key
 * to the view model.
 */
package app.ui

import com.soltator.activities.SiSuActivityImpl

class SiSuSignInResultObserver(private val activity: SiSuActivityImpl) : (Boolean) -> Unit {
    override fun invoke(signInResult: Boolean) {
        if (signInResult) {
            activity.launchMainWithSegments()
        } else {
            activity.siSuViewModel.postString("SOMETHING_WENT_WRONG")
        }
    }
}
