/*
 * Applies a voucher code to the user's cart for the voucher's country. CouponCodeEnqueuer fills in
 * a missing country from preferences, stores the voucher as JSON and appends the request to a
 * unique chain. performWork parses the voucher, fetches all carts, picks the single cart shipping
 * to that country, sends the code with that cart's shipping details and stores the updated cart in
 * CartManager. Every path in performWork returns successResult, so bad input, network errors and
 * failed replies end the work without a retry.
 */
package com.soltator.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import analytics.Analytics
import app.util.ViewFinder
import com.google.gson.Gson
import com.soltator.CoreApplication
import com.soltator.models.VoucherCode
import com.soltator.requestbodies.PutCartBody
import com.soltator.restmanager.vivinomodels.CartBackend
import app.ui2.CartManager
import app.ui2.VoucherCodeStore
import app.analytics.PreferencesProvider
import app.workers.WorkRequestBuilder
import java.io.IOException

class UpdateCartCouponCodeWorker(context: Context, workerParams: WorkerParameters) :
    ConnectedWorker(context, workerParams) {

    override fun performWork(): Result {
        // Grab the extra parameters
        val gson = Gson()
        var voucherCode: VoucherCode? = null
        // Malformed or missing JSON is swallowed and leaves voucherCode null.
        try {
            voucherCode = gson.fromJson(inputData.getString(VOUCHER_CODE), VoucherCode::class.java)
        } catch (ignored: Exception) {
        }
        if (voucherCode == null) {
            return successResult()
        }
        var carts: ArrayList<CartBackend>? = null
        try {
            val response = restInterface.getCarts().execute()
            if (response != null && response.isSuccessful) {
                carts = response.body()
            }
        } catch (ignore: IOException) {
        }
        if (carts == null) {
            return successResult()
        } else {
            // The fetched list is handed to CartManager before matching, so it is refreshed even
            // when no coupon ends up applied.
            CartManager.setCarts(carts)
        }
        var usedCart: CartBackend? = null
        var count = 0
        for (cart in carts) {
            if (!TextUtils.isEmpty(cart.shipping_country)) {
                // Countries compare ignoring case; a null voucher country never matches.
                if (cart.shipping_country.equals(
                        voucherCode.userCountryCode,
                        true
                    )
                ) {
                    usedCart = cart
                    count++
                }
            }
        }
        // Exactly one match is required: carts for US, us and DE with voucher country US give a
        // count of 2, so nothing is updated.
        if (count != 1) {
            usedCart = null
        }
        if (usedCart == null) {
            return successResult()
        }
        var updatedCart: CartBackend? = null
        // The cart's current shipping fields are copied so they go out together with the voucher
        // code.
        val cartBody = PutCartBody(
            voucherCode.voucherCode,
            usedCart.shipping_country,
            usedCart.shipping_state,
            usedCart.ice_pack,
            usedCart.shipping_zip,
            usedCart.carrier_service_system_id,
            usedCart.pickup_location_id
        )
        try {
            val updatedCartResponse = restInterface.updateCart(usedCart.id, cartBody, null, null, null).execute()
            if (updatedCartResponse.isSuccessful) {
                updatedCart = updatedCartResponse.body()
            }
        } catch (ignore: IOException) {
        }
        if (updatedCart == null) {
            return successResult()
        }
        val couponDiscount = updatedCart.coupon_discount
        // A non-empty coupon code in the reply is taken as the voucher having been applied, so the
        // stored active voucher is removed and the auto-apply event is logged.
        if (couponDiscount != null && !TextUtils.isEmpty(couponDiscount.code)) {
            ViewFinder.find(applicationContext, PreferencesProvider::class.java).preferences
                .edit()
                .remove("active_voucher_code")
                .apply()
            VoucherCodeStore(preferences).logVoucherEvent(
                Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_COUPON_AUTO_APPLIED_ACTION,
                voucherCode,
                null,
                null
            )
        }

        // Runs whether or not a coupon came back in the reply.
        CartManager.updateCart(updatedCart)

        // Indicate whether the task finished successfully with the Result
        return successResult()
    }

    companion object {

        const val VOUCHER_CODE = "voucher_code"
    }

    class CouponCodeEnqueuer {
        companion object {
            fun enqueue(context: CoreApplication, voucherCode: VoucherCode) {
                if (voucherCode.userCountryCode == null) {
                    // This writes the country into the caller's VoucherCode object before it is
                    // serialized.
                    voucherCode.userCountryCode = context.preferences.getString("pref_key_country", null)
                }
                val workRequest = WorkRequestBuilder(UpdateCartCouponCodeWorker::class.java).apply {
                    addStringInput(Gson().toJson(voucherCode), VOUCHER_CODE)
                    workerName = "queue_cart_coupon_code"
                }.build()

                val workName = workRequest.tags.elementAt(0)
                // APPEND puts the request after any unfinished one under the same name (the
                // request's first tag), so coupon updates run in order.
                WorkManager.getInstance(context)
                    .beginUniqueWork(workName, ExistingWorkPolicy.APPEND, workRequest)
                    .enqueue()
            }
        }
    }
}
