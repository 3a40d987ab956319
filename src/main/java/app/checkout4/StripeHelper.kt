/*
 * The Stripe client is created on first use of stripe, after PaymentConfiguration is initialized
 * with the publishable key from resources. confirmSetup builds setup-intent params from a payment
 * method and a client secret and hands them to that client along with the activity.
 * buildBillingDetails turns address-form values into Stripe billing details through the address
 * format's field mapping. The tag names the class so PaymentMethodResultListener can use it when
 * logging.
 */
package app.checkout4

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.Address
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.soltator.checkout.R
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.jsonModels.address.AddressMappingField
import app.address.CheckoutForm

// Wraps the Stripe SDK: lazy client creation, setup intent confirmation and billing details
class StripeHelper(val activity: AppCompatActivity) {
    val tag = StripeHelper::class.java.simpleName
    /**
     * Kotlin's default lazy is synchronized, so the key is read and PaymentConfiguration is
     * initialized once per helper, on the thread that first touches stripe.
     */
    val stripe: Stripe by lazy {
        val context: Context = activity
        PaymentConfiguration.init(context, context.getString(com.soltator.views.R.string.STRIPE_PUBLISHABLE_KEY))
        Stripe(context, context.getString(com.soltator.views.R.string.STRIPE_PUBLISHABLE_KEY))
    }

    fun confirmSetup(paymentMethodParams : PaymentMethodCreateParams, clientSecret: String) {
        val confirmParams = ConfirmSetupIntentParams.create(
            paymentMethodParams,
            clientSecret
        )
        // This runs before stripe is read below, so on the first call configuration is initialized
        // here and again inside the lazy block; this line reads the key through the imported
        // checkout R class.
        PaymentConfiguration.init(activity, activity.getString((R.string.STRIPE_PUBLISHABLE_KEY)))
        // Returns nothing; the setup outcome is not reported through this method.
        stripe.confirmSetupIntent(activity, confirmParams)
    }

    companion object {
        // Builds the Stripe billing details from the values of the address form
        @JvmStatic
        fun buildBillingDetails(
            addressIntentData: CheckoutForm, addressFormat: AddressFormat
        ): PaymentMethod.BillingDetails {
            // For each field, the format's key is looked up by mapping type and the form's value
            // under that key is passed in unchanged: if the format maps STATE to key k, the state
            // is fieldLabels[k]. The country is taken from the COUNTRY_CODE field.
            return PaymentMethod.BillingDetails.Builder()
                .setAddress(
                    Address.Builder()
                        .setState(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.STATE
                            )]
                        )
                        .setCity(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.CITY
                            )]
                        )
                        .setCountry(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.COUNTRY_CODE
                            )]
                        )
                        .setPostalCode(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.POSTAL_CODE
                            )]
                        )
                        .setLine1(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.STREET
                            )]
                        )
                        .setLine2(
                            addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                                addressFormat, AddressMappingField.STREET2
                            )]
                        )
                        .build()
                )
                .setEmail(
                    addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                        addressFormat, AddressMappingField.EMAIL_ADDRESS
                    )]
                )
                .setName(
                    addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                        addressFormat, AddressMappingField.NAME
                    )]
                )
                .setPhone(
                    addressIntentData.fieldLabels[AddressFormManager.findFieldKeyForMapping(
                        addressFormat, AddressMappingField.PHONE_NUMBER
                    )]
                )
                .build()
        }
    }

    // Receives the resolved payment intent or the error that prevented it
    interface IntentCallback {
        /**
         * Called by onActivityResultCoroutine with the intent Stripe resolved from the activity
         * result.
         */
        fun onSuccess(intent: PaymentIntent)
        /**
         * Receives any failure of that lookup, including the exception from a null data intent;
         * coroutine cancellation is rethrown instead.
         */
        fun onError(e: Throwable)
    }
}
