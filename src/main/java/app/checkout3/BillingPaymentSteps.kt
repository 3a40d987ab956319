package app.checkout3

import androidx.lifecycle.viewModelScope
import app.address.CheckoutForm
import app.checkout.CreditCardPaymentCallback
import app.checkout.GetAddressFormatCoroutine
import app.checkout5.CreditCardPayment
import com.soltator.CoreApplication
import com.soltator.checkout.R
import com.soltator.checkout.viewmodels.BillingAddressViewModel
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.restmanager.vivinomodels.CartBackend
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The billing screen's two server steps on its view model: loading a country's address format and
// turning the entered card into a payment source.

/**
 * Loads the address format of [countryCode], with the user's prefill for it, off the main thread;
 * the result (or the failure) arrives in addressFormat.
 */
fun BillingAddressViewModel.fetchFormatFor(countryCode: String) {
    val viewModel = this
    viewModelScope.launch(Dispatchers.IO) {
        GetAddressFormatCoroutine(viewModel, countryCode).execute()
    }
}

/**
 * Creates a Stripe card source from [cardParams], named and addressed from the billing fields of
 * [form]; the purchase order built from it, or the failure, arrives in billingResult. The card
 * number and CVC go only to Stripe.
 */
@Suppress("UNUSED_PARAMETER")
fun BillingAddressViewModel.preparePaymentCard(
    cart: CartBackend?,
    currencyCode: String,
    form: CheckoutForm,
    cardParams: CardParams,
    addressFormat: AddressFormat?
) {
    val context = CoreApplication.getInstance()
    val stripe = Stripe(context, context.getString(R.string.STRIPE_PUBLISHABLE_KEY))
    CreditCardPayment.createCardSource(stripe, currencyCode, form, addressFormat!!, cardParams, CreditCardPaymentCallback(this))
}
