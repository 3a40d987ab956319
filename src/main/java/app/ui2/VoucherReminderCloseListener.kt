/*
 * Logs the checkout reminder close event, with action "Click CTA", for its voucher whenever the
 * attached popup closes.
 */
package app.ui2

import analytics.Analytics.AnalyticsEvent
import com.soltator.models.VoucherCode

class VoucherReminderCloseListener(private val voucherStore: VoucherCodeStore, private val voucher: VoucherCode) : AlertPopup.CloseListener {
        override fun onClose() {
            voucherStore.logVoucherEvent(AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_CHECKOUT_REMINDER_CLOSE, voucher, "Click CTA")
        }
    }
