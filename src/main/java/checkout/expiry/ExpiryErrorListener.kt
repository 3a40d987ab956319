/*
 * Reacts to Stripe's edit-text error callback by showing the fixed "invalid" string on the expiry
 * date layout through AddressFormManager.showError; the reported text is ignored, and a null
 * message does nothing.
 */
package checkout.expiry

import android.content.Context
import com.stripe.android.view.StripeEditText
import com.soltator.checkout.R
import com.soltator.checkout.views.ExpiryDateTextInputLayout
import app.checkout4.AddressFormManager

class ExpiryErrorListener(private val inputLayout: ExpiryDateTextInputLayout, private val context: Context) : StripeEditText.ErrorMessageListener {
    override fun displayErrorMessage(message: String?) {
        if (message != null) {
            AddressFormManager.showError(context,
                    inputLayout,
                    inputLayout.resources.getString(R.string.invalid))
        }
    }
}
