/*
 * Persists one active voucher as JSON in SharedPreferences and drives the reminder popup and the
 * analytics around it. saveVoucher overwrites the single stored entry and enqueues a cart coupon
 * update, while loadVoucher, isVoucherApplied and showReminder read that entry back; a value that
 * fails to parse is deleted. showReminder replaces any open popup, schedules the new one on the
 * main looper and logs a show event, and closing the popup logs a close event through
 * logVoucherEvent. VoucherCodeBuilder fills a VoucherCode from a content widget's items.
 */
package app.ui2

import analytics.Analytics
import analytics.Analytics.AnalyticsEvent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.soltator.CoreApplication
import com.soltator.models.VoucherCode
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.workers.UpdateCartCouponCodeWorker
import java.io.Serializable
import java.text.DateFormat

class VoucherCodeStore(@JvmField val prefs: SharedPreferences) {

    /**
     * Holds only the most recent popup, the one that dismissReminder closes and showReminder
     * replaces.
     */
    var reminderPopup: AlertPopup? = null

    fun saveVoucher(code: VoucherCode?) {
        code ?: return
        // Every call writes the same key, so saving replaces whatever voucher was stored before.
        prefs.edit().putString("active_voucher_code", Gson().toJson(code)).apply()
        UpdateCartCouponCodeWorker.CouponCodeEnqueuer.enqueue(CoreApplication.getContext(), code)
    }

    fun dismissReminder() {
        reminderPopup?.popup?.dismiss()
    }

    fun loadVoucher(): VoucherCode? {
        val json = prefs.getString("active_voucher_code", null)
        // With nothing stored the json is null and Gson returns null, so a missing entry and a
        // corrupt entry both end as null.
        return try {
            Gson().fromJson(json, VoucherCode::class.java)
        } catch (e: Exception) {
            // The stored voucher can't be deserialized, so remove it
            prefs.edit().remove("active_voucher_code").apply()
            null
        }
    }

    fun isVoucherApplied(appliedCode: String?): Boolean {
        // Null or empty input never matches, even when the stored voucherCode is also empty.
        if (TextUtils.isEmpty(appliedCode))
            return false

        val voucher = loadVoucher()
        return appliedCode == voucher?.voucherCode
    }

    fun showReminder(activity: FragmentActivity) {
        val code = loadVoucher() ?: return
        // Closing the previous popup first keeps repeated calls from stacking reminders held by
        // this store.
        dismissReminder()

        val analyticsEvent = AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_REMINDER_CLOSE
        val listener = object: AlertPopup.CloseListener {
            override fun onClose() {
                logVoucherEvent(analyticsEvent, code, "Click CTA")
            }
        }
        reminderPopup = AlertPopup(activity, listener).apply {
            title = code.bodyReminder
        }

        // The popup action is posted to the main looper with a 1000 ms delay, while the show event
        // below is logged at once.
        Handler(Looper.getMainLooper()).postDelayed(
                ActionRunnable(reminderPopup!!, 0)
        , 1000) // 1 seconds delay

        logVoucherEvent(AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_REMINDER_SHOW, code)
    }

    fun logVoucherEvent(event: AnalyticsEvent?,
                        voucherCode: VoucherCode?,
                        action: String? = null,
                        vintageId: Long? = null) {

        voucherCode ?: return

        // props alternates a property name and its value, e.g. "Campaign type", type, "Campaign
        // ID", id. Vintage comes first only when vintageId is given, and Action comes last only
        // when action is non-empty.
        val props = arrayListOf<Serializable?>()

        if (vintageId != null) {
            props.add("Vintage")
            props.add(vintageId)
        }
        props.add("Campaign type")
        props.add(voucherCode.cmsCampaignType)
        props.add("Campaign ID")
        props.add(voucherCode.cmsContentId)
        props.add("Campaign slug")
        props.add(voucherCode.cmsSlug)
        props.add("Campaign Name")
        props.add(voucherCode.cmsCampaignName)
        props.add("Voucher Code")
        props.add(voucherCode.voucherCode)
        if (!TextUtils.isEmpty(action)) {
            props.add("Action")
            props.add(action)
        }

        Analytics.getInstance().trackEvent(event, *props.toTypedArray())
    }

    object VoucherCodeBuilder {
        @JvmStatic fun fromWidget(widget: ContentWidget) = VoucherCode().apply {
            bodyApply = widget.getItemValueFor(ContentWidget.Item.Name.body_apply)
            bodyCheckoutApply = widget.getItemValueFor(ContentWidget.Item.Name.body_checkout_apply)
            bodyReminder = widget.getItemValueFor(ContentWidget.Item.Name.body_reminder)
            bodySuccess = widget.getItemValueFor(ContentWidget.Item.Name.body_success)
            // Expiry text that the default DateFormat cannot parse becomes null instead of
            // throwing.
            couponExpiryDate = widget.getItemValueFor(ContentWidget.Item.Name.coupon_expiry_date)
                    ?.run {
                        runCatching { DateFormat.getInstance().parse(this) }.getOrNull()
                    }
            ctaCopy = widget.getItemValueFor(ContentWidget.Item.Name.cta_copy)
            checkoutCtaCopy = widget.getItemValueFor(ContentWidget.Item.Name.checkout_cta_copy)
            title = widget.getItemValueFor(ContentWidget.Item.Name.headline)
            voucherCode = widget.getItemValueFor(ContentWidget.Item.Name.voucher_code)
            disclaimerBody = widget.getItemValueFor(ContentWidget.Item.Name.disclaimer_body)
            colorTheme = widget.getItemValueFor(ContentWidget.Item.Name.color_theme)
            setTrackingParams(widget.id, widget.slug, widget.title, widget.type?.name)
        }
    }
}
