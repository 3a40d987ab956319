package signup

import android.widget.Toast
import com.soltator.fragments.sisu.UserLandingFragment

/**
 * Shows the text of an error key (d_2.b0) that the sign-in view model posted while the landing
 * screen is up; an empty key shows nothing.
 */
internal class AddressFinderController(private val fragment: UserLandingFragment) :
    Function1<Any?, Unit> {
    override fun invoke(message: Any?) {
        val text = message?.toString()
        if (text.isNullOrEmpty()) return
        fragment.viewModel.setLoading(false)
        val context = fragment.context ?: return
        Toast.makeText(context, androidx.window.layout.d_2.b0(context, text), Toast.LENGTH_LONG).show()
    }
}
