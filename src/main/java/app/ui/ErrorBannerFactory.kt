/*
 * Builds a new error-level CustomGenericBannerDialog on each invoke, passing the activity and the
 * result of d_2.b0 for the "SOMETHING_WENT_WRONG" key.
 */
package app.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.soltator.views.designcomponents.CustomGenericBannerDialog

class ErrorBannerFactory(activity: FragmentActivity) : Function0<CustomGenericBannerDialog> {
    val context: Context = activity

    override fun invoke(): CustomGenericBannerDialog {
        return CustomGenericBannerDialog(context,
            androidx.window.layout.d_2.b0(context,
                "SOMETHING_WENT_WRONG"),
            CustomGenericBannerDialog.BannerLevel.ERROR
        )
    }
}
