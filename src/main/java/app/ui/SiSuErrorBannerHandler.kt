/*
 * Clears the activity's loading state, dismisses the banner if it is showing, and then shows a new
 * error-level banner with the result of d_2.b0 for the error string. The new banner is stored as
 * activity.bannerDialog, so the next error can dismiss it.
 */
package app.ui

import android.app.Dialog
import com.soltator.activities.SiSuActivityImpl
import com.soltator.views.designcomponents.CustomGenericBannerDialog

class SiSuErrorBannerHandler(val activity: SiSuActivityImpl) : Function1<String, Unit> {
    override fun invoke(error: String) {
        activity.siSuViewModel.setLoading(false)

        val dialog:Dialog? = activity.bannerDialog

        if ((dialog?.isShowing == true)) {

            var shownDialog:Dialog? = activity.bannerDialog

            if (shownDialog != null)
                shownDialog!!.dismiss()
        }

        val errorMessage = androidx.window.layout.d_2.b0(activity, error)

        CustomGenericBannerDialog(
            activity,
            errorMessage,
            CustomGenericBannerDialog.BannerLevel.ERROR
        )
            .also{ activity.bannerDialog = it
        }.show()
    }
}
