/*
 * Coordinates checkout for a Plus subscription through Stripe cards and Google Pay. Construction
 * initialises Stripe with the publishable key and registers a Google Pay launcher.
 * handlePaymentMethod records the plan, then either creates a Stripe card method, submits an
 * already saved one, or presents Google Pay. The jobs and handlers in this package read plan,
 * callback and dispatcher from this helper and report back through Callback.
 */
package app.checkout3

import analytics.Analytics.AnalyticsEvent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.address.CheckoutForm
import app.analytics.AnalyticsTracker
import app.checkout4.GooglePayHelper
import app.checkout4.StripeHelper
import app.checkout5.CreditCardPayment
import app.checkout5.GooglePayMethod
import app.checkout5.PaymentMethodBase
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import com.stripe.android.model.CardParams
import com.soltator.checkout.R
import com.soltator.checkout.viewmodels.OrderSummaryViewModel
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.jsonModels.SoltatorPlusPurchaseOrderBody
import com.soltator.jsonModels.address.AddressFormat
import com.soltator.restmanager.vivinomodels.CartBackend
import java.io.Serializable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlusCheckoutHelper(
  val activity: AppCompatActivity
) {

  val paymentViewModel: Lazy<StripeHelper> = lazy { StripeHelper(activity) }

  /**
   * Set by the launcher's ready callback. Google Pay is presented only once this is true.
   */
  var googlePayReady: Boolean = false
  lateinit var googlePayLauncher: GooglePayPaymentMethodLauncher

  /**
   * Nullable, and every report goes through ?., so while no callback is set, results and errors
   * are dropped silently.
   */
  var callback: Callback? = null

  /**
   * Must be set before a card payment that has no saved method, or handlePaymentMethod returns
   * without doing anything.
   */
  var cardParams: CardParams? = null
  /**
   * Set by handlePaymentMethod. Read later by GooglePaySuccessJob and by buildPurchaseOrderBody
   * for the amount.
   */
  var plan: PlusSubscriptionPlan? = null

  val dispatcher: CoroutineDispatcher = Dispatchers.Default

  val merchantName: String = "Soltator"

  /**
   * A setup failure is only logged. googlePayLauncher then stays uninitialised, but googlePayReady
   * stays false, so handlePaymentMethod never calls present() on it.
   */
  init {
    try {
      setupGooglePay()
    } catch (e: Exception) {
      Log.e("PLUS", "setupGooglePay failed", e)
    }
  }

  /**
   * Shipping takes the first non-null of fieldLabels and fieldHints, and billing the first
   * non-null of fieldErrors and fieldOptions. Each falls back to a new empty map. The amount is
   * the current plan's total, which is null until a plan has been set.
   */
  fun buildPurchaseOrderBody(stripePaymentMethodId: String?, addressIntentData: CheckoutForm): SoltatorPlusPurchaseOrderBody {
    val shippingAddress: HashMap<String, String> =
        addressIntentData.fieldLabels ?: addressIntentData.fieldHints ?: LinkedHashMap()
    val billingAddress: HashMap<String, String> =
        addressIntentData.fieldErrors ?: addressIntentData.fieldOptions ?: LinkedHashMap()
    return SoltatorPlusPurchaseOrderBody(
        shippingAddress,
        billingAddress,
        stripePaymentMethodId,
        plan?.totalAmount)
  }

  private fun setupGooglePay() {
    // Production environment with US merchant country. Email, a full billing address and a phone
    // number are required, and GooglePaySuccessJob later copies these into the order.
    val environment = GooglePayEnvironment.Production

    PaymentConfiguration.init(activity, activity.getString(R.string.STRIPE_PUBLISHABLE_KEY))

    val config = GooglePayPaymentMethodLauncher.Config(
        environment = environment,
        merchantCountryCode = "US",
        merchantName = merchantName,
        isEmailRequired = true,
        billingAddressConfig = GooglePayPaymentMethodLauncher.BillingAddressConfig(
            isRequired = true,
            format = GooglePayPaymentMethodLauncher.BillingAddressConfig.Format.Full,
            isPhoneNumberRequired = true
        ),
        existingPaymentMethodRequired = false
    )

    googlePayLauncher = GooglePayPaymentMethodLauncher(
        activity = activity,
        config = config,
        readyCallback = { isReady ->
          googlePayReady = isReady
        },
        resultCallback = { result ->
          when (result) {
            is GooglePayPaymentMethodLauncher.Result.Completed ->
              CoroutineScope(dispatcher).launch {
                // Completed results continue on the background dispatcher, in a scope not tied to
                // the activity's lifecycle.
                GooglePayResultContinuation(result, this@PlusCheckoutHelper)
              }

            is GooglePayPaymentMethodLauncher.Result.Canceled ->
              callback?.showUserSubscriptionError("Payment canceled by user")

            is GooglePayPaymentMethodLauncher.Result.Failed -> {
              Log.e("PLUS", "onGooglePayResult: Failed ${result.error}")
              GooglePayHelper.showWalletUnavailable(activity, result.errorCode)
              callback?.showUserSubscriptionError(result.error.message)
            }
          }
        }
    )
  }

  fun handlePaymentMethod(
    paymentMethod: PaymentMethodBase?,
    addressIntentData: CheckoutForm?,
    addressFormat: AddressFormat?,
    plusSubscriptionPlan: PlusSubscriptionPlan
  ) {
    // The plan is stored before dispatching, because the asynchronous jobs read it from the helper
    // later.
    plan = plusSubscriptionPlan

    // A null payment method, or a subtype with no branch here, leads to nothing beyond storing the
    // plan.
    when (paymentMethod) {

      is CreditCardPayment -> {
        if (addressIntentData == null) return
        val cardPaymentMethodId = addressFormat?.prefill?.billing?.customer?.stripePaymentMethodId
        // With no saved Stripe method on the prefilled billing customer, a new one is created from
        // cardParams in the activity's lifecycleScope. Otherwise the saved id is submitted
        // directly.
        if (cardPaymentMethodId.isNullOrEmpty()) {
          val tempCardParams = cardParams ?: return
          activity.lifecycleScope.launch {
            CreatePaymentMethodJob(this@PlusCheckoutHelper, tempCardParams, addressIntentData).run()
          }
        } else if (addressFormat != null) {
          val billingPaymentMethodId = addressFormat.prefill?.billing?.customer?.stripePaymentMethodId
          if (billingPaymentMethodId != null) {
            callback?.submitSoltatorPlusPurchase(buildPurchaseOrderBody(billingPaymentMethodId, addressIntentData))
          }
        }
      }

      is GooglePayMethod -> {
        val currencyCode = plusSubscriptionPlan.currencyCode?.currencyCode
        val totalPrice = plusSubscriptionPlan.totalAmount
        // If the currency, the total or readiness is missing, only a log line is written and the
        // callback is not told.
        if (currencyCode != null && totalPrice != null && googlePayReady) {
          googlePayLauncher.present(
              currencyCode = currencyCode,
              amount = totalPrice.toInt()
          )
        } else {
          Log.e("PLUS", "plusSubscriptionPlan not available or google pay is not ready!")
        }
      }

    }
  }

  /**
   * Receives the outcomes reported by the jobs and handlers in this package.
   */
  interface Callback {

    val orderSummaryViewModel: OrderSummaryViewModel

    fun onPlusSubscriptionSuccess(plusSubscription: PlusSubscription, fromGooglePay: Boolean)

    fun submitSoltatorPlusPurchase(body: SoltatorPlusPurchaseOrderBody)

    fun showUserSubscriptionError(message: String?)
  }

  object PlusAnalytics {

    /**
     * Tracks a Plus event with the plan and cart it concerns (band shown, learn more, purchase).
     * A null plan or backend is sent as the string "null" for plan id and cart id, since
     * toString() is called on null. A null amount or currency is passed as null.
     */
    @JvmStatic fun track(event: AnalyticsEvent?, extraArgs: Array<out Serializable>, tracker: AnalyticsTracker, backend: CartBackend?, plan: PlusSubscriptionPlan?) {
      // Arguments are passed as alternating label and value pairs, with extraArgs appended after
      // the four fixed pairs.
      tracker.trackEvent(
          event,
          "Plus plan id", plan?.planId.toString(),
          "Amount", plan?.totalAmount?.toString(),
          "Currency code", plan?.currencyCode?.currencyCode,
          "Cart Id", backend?.id.toString(),
          *extraArgs
      )
    }
  }
}
