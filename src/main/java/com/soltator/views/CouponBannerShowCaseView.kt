/*
 * Renders a voucher code as a banner in one of two states, chosen by asking the voucher store
 * whether the code is already applied. Callers hand over the store, vintage id and analytics event
 * through initCouponBanner, may register a CTA listener, then call applyContent with the voucher
 * to draw. The unapplied state shows body text, an optional underlined T&Cs link that opens the
 * terms screen, and a CTA button. Tapping the button saves the voucher, logs an event and redraws,
 * which now yields the applied state. Colours come from helpers that branch on whether the
 * voucher's colour theme equals the coupon_bold name.
 */
package com.soltator.views

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.soltator.activities.TermsAndConditionsActivityWithBottomSheetBehaviour
import com.soltator.models.VoucherCode
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.views.databinding.CouponBannerBinding
import extensions.bindClick
import extensions.hide
import extensions.show
import app.ui2.VoucherCodeStore
import helpers.setMarkdownText

/**
 * JvmOverloads generates the one-, two- and three-argument constructors used by layout inflation
 * and by code callers.
 */
class CouponBannerShowCaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout becomes this frame's child at construction
     * time.
     */
    val binding = CouponBannerBinding.inflate(LayoutInflater.from(context), this, true)

    private var ctaClickButtonListenerBlock: ((View) -> Unit)? = null
    private var vintageId: Long? = null
    /**
     * Stays null until initCouponBanner runs, and is passed on unchanged when logging the apply
     * event.
     */
    private var eventAction: Analytics.AnalyticsEvent? = null
    /**
     * While null, every voucher is treated as not applied, and the CTA neither saves nor logs.
     */
    private var voucherCodeHelper: VoucherCodeStore? = null

    /**
     * The applied state hides the body and button and shows a tinted icon with the success copy.
     * Otherwise the title, body, T&Cs and button are shown. Example: an applied coupon_bold
     * voucher gets a green600 card with glass_bright text.
     */
    private fun setViewState(code: VoucherCode) {
        // A missing store counts as not applied.
        val isApplied = voucherCodeHelper?.isVoucherApplied(code.voucherCode) ?: false
        val viewCardColor = getCardBackgroundColor(isApplied, code.colorTheme)
        val textAndTintColor = getTextAndTintColor(code.colorTheme)

        binding.root.setCardBackgroundColor(viewCardColor)
        binding.headline.setTextColor(textAndTintColor)

        if (isApplied) {
            binding.imageView.show()
            binding.bodyAndTcs.hide()
            binding.btnCta.hide()

            binding.headline.setMarkdownText(code.bodySuccess)
            ImageViewCompat.setImageTintList(binding.imageView, ColorStateList.valueOf(textAndTintColor))
        } else {
            binding.imageView.hide()
            binding.bodyAndTcs.show()
            binding.btnCta.show()

            binding.headline.setMarkdownText(code.title)

            binding.bodyAndTcs.setTextColor(textAndTintColor)
            binding.btnCta.backgroundTintList = getButtonBackgroundColor(code.colorTheme)
            binding.btnCta.setTextColor(getButtonTextColor(code.colorTheme))

            val bodyApply = code.bodyApply
            val disclaimerBody = code.disclaimerBody

            // Body text, followed by the underlined T&Cs link when a disclaimer exists
            if (!bodyApply.isNullOrEmpty() && !disclaimerBody.isNullOrEmpty()) {
                binding.bodyAndTcs.setMarkdownText(bodyApply.trim())
                binding.bodyAndTcs.append(" · ")
                binding.bodyAndTcs.append(getTAndCsSpannableString())
            } else if (!bodyApply.isNullOrEmpty()) {
                binding.bodyAndTcs.setMarkdownText(bodyApply.trim())
            } else if (!disclaimerBody.isNullOrEmpty()) {
                binding.bodyAndTcs.text = getTAndCsSpannableString()
            } else {
                binding.bodyAndTcs.text = ""
            }

            // The click is bound on the whole body text view, so tapping the body copy also opens
            // the terms screen.
            if (!disclaimerBody.isNullOrEmpty()) {
                binding.bodyAndTcs.bindClick {
                    val intent = Intent(context, TermsAndConditionsActivityWithBottomSheetBehaviour::class.java)

                    // Passes the disclaimer text to the terms activity under the ARG_SUB_HEADING
                    // key.
                    intent.putExtra("ARG_SUB_HEADING", code.disclaimerBody)
                    context.startActivity(intent)
                }
            }

            binding.btnCta.text = code.ctaCopy
            // Order matters: the external listener runs first, then the voucher is saved, so the
            // final redraw sees it as applied and switches to the success state.
            binding.btnCta.bindClick {
                ctaClickButtonListenerBlock?.invoke(it)
                voucherCodeHelper?.saveVoucher(code)

                voucherCodeHelper?.let {
                    it.logVoucherEvent(eventAction, code, "Apply", vintageId)
                }
                // Re-runs isVoucherApplied after the save, which picks the applied branch.
                setViewState(code)
            }
        }
    }

    /**
     * Any theme other than coupon_bold, including null, falls to smoke; the other colour helpers
     * use the same two-way split.
     */
    private fun getTextAndTintColor(type: String?): Int {
        return if (ContentWidget.Item.ColorTheme.coupon_bold.name == type) {
            ContextCompat.getColor(context, R.color.glass_bright)
        } else {
            ContextCompat.getColor(context, R.color.smoke)
        }
    }

    /**
     * Example: a non-bold voucher shows green200 before it is applied and active_voucher_code_bg
     * after.
     */
    private fun getCardBackgroundColor(isApplied: Boolean, type: String?): Int {
        return if (ContentWidget.Item.ColorTheme.coupon_bold.name == type) {
            if (isApplied) {
                ContextCompat.getColor(context, R.color.green600)
            } else {
                ContextCompat.getColor(context, R.color.gray700)
            }
        } else {
            if (isApplied) {
                ContextCompat.getColor(context, R.color.active_voucher_code_bg)
            } else {
                ContextCompat.getColor(context, R.color.green200)
            }
        }
    }

    private fun getButtonBackgroundColor(type: String?): ColorStateList {
        return if (ContentWidget.Item.ColorTheme.coupon_bold.name == type) {
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.glass_bright))
        } else {
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green500_247))
        }
    }

    private fun getButtonTextColor(type: String?): Int {
        return if (ContentWidget.Item.ColorTheme.coupon_bold.name == type) {
            ContextCompat.getColor(context, R.color.gray700)
        } else {
            ContextCompat.getColor(context, R.color.glass_bright_247)
        }
    }

    /**
     * Underlines the whole localized T&Cs label, from index 0 to its length.
     */
    private fun getTAndCsSpannableString(): SpannableString {
        return SpannableString(context.getString(R.string.t_and_c_s)).apply {
            setSpan(UnderlineSpan(), 0, length, 0)
        }
    }

    /**
     * Updates only the vintage id; the store and event set by initCouponBanner are kept.
     */
    fun applyContent(voucherCode: VoucherCode, vintageId: Long?) {
        this.vintageId = vintageId
        setViewState(voucherCode)
    }

    /**
     * Sets state read later by setViewState and the CTA handler; call it before applyContent so
     * the applied check can run.
     */
    fun initCouponBanner(voucherCodeHelper: VoucherCodeStore, vintageId: Long?, eventAction: Analytics.AnalyticsEvent?) {
        this.voucherCodeHelper = voucherCodeHelper
        this.vintageId = vintageId
        this.eventAction = eventAction
    }

    /**
     * Replaces any earlier listener; the block is invoked before the voucher is saved.
     */
    fun setCtaButtonClickListener(listenerBlock: (View) -> Unit) {
        ctaClickButtonListenerBlock = listenerBlock
    }
}
