/*
 * Bottom sheet with a title, an optional message and sub-message, and up to two buttons; the texts
 * come in through the arguments Bundle built by newInstance. onCreateView inflates the layout, and
 * setViews fills it from those arguments and hides each optional view whose text is null or empty.
 * A button click dismisses the sheet and then calls the IHelper given to setListener; a cancel
 * reports onDismissed. setListener must run before any click or cancel, or reading the lateinit
 * iHelper throws.
 */
package com.soltator.views.designcomponents

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.soltator.views.R
import com.soltator.views.databinding.CustomGenericBottomSheetBinding

class CustomGenericBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: CustomGenericBottomSheetBinding
    private lateinit var iHelper: IHelper

    companion object {

        val TAG = "CustomGenericBottomSheetDialogFragment"

        private const val TITLE_KEY = "TITLE_KEY"
        private const val MESSAGE_KEY = "MESSAGE_KEY"
        private const val SUB_MESSAGE_KEY = "SUB_MESSAGE_KEY"
        private const val CTA_TEXT_KEY = "CTA_TEXT_KEY"
        private const val UNDERLINED_CTA_TEXT_KEY = "UNDERLINED_CTA_TEXT_KEY"

        /**
         * The Bundle keeps the texts when the fragment is re-created. message, subMessage and
         * underLinedCtaText default to null, which setViews treats as absent.
         */
        fun newInstance(title: String, message: String? = null, subMessage: String? = null, ctaText: String, underLinedCtaText: String? = null): CustomGenericBottomSheetDialogFragment {
            return CustomGenericBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putString(MESSAGE_KEY, message)
                    putString(SUB_MESSAGE_KEY, subMessage)
                    putString(CTA_TEXT_KEY, ctaText)
                    putString(UNDERLINED_CTA_TEXT_KEY, underLinedCtaText)
                }
            }
        }

        /** The CTA button's click: dismisses the sheet first, then notifies the listener. */
        @JvmStatic
        fun onCtaClicked(fragment: CustomGenericBottomSheetDialogFragment, v: View?) {
            fragment.dismiss()
            fragment.iHelper.onCtaClick()
        }
    }

    private fun setViews() {
        binding.run {
            tvTitle.text = arguments?.getString(TITLE_KEY)
            // TextUtils.isEmpty is true for both null and "", so either one hides the view. The
            // title is set either way and shows nothing when null.
            if (!TextUtils.isEmpty(arguments?.getString(MESSAGE_KEY)))
                tvMessage.text = arguments?.getString(MESSAGE_KEY)
            else
                tvMessage.isVisible = false
            if (!TextUtils.isEmpty(arguments?.getString(SUB_MESSAGE_KEY)))
                tvSubMessage.text = arguments?.getString(SUB_MESSAGE_KEY)
            else
                tvSubMessage.isVisible = false
            // ctaText cannot be null here, but an empty string still hides the button and gives it
            // no click listener.
            if (!TextUtils.isEmpty(arguments?.getString(CTA_TEXT_KEY))) {
                btnCta.text = arguments?.getString(CTA_TEXT_KEY)
                btnCta.setOnClickListener { onCtaClicked(this@CustomGenericBottomSheetDialogFragment, it) }
            } else
                btnCta.isVisible = false

            if (!TextUtils.isEmpty(arguments?.getString(UNDERLINED_CTA_TEXT_KEY))) {
                // Adds the underline flag with OR, so paint flags already on the button stay set.
                btnUnderlinedCta.paintFlags = btnUnderlinedCta.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                btnUnderlinedCta.text = arguments?.getString(UNDERLINED_CTA_TEXT_KEY)
                btnUnderlinedCta.setOnClickListener {
                    dismiss()
                    iHelper.onUnderlinedCtaClick()
                }
            } else
                btnUnderlinedCta.isVisible = false
        }


    }

    /**
     * BottomSheetDialogFragment builds its dialog with this style.
     */
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    /**
     * Runs on a cancel such as a back press or a touch outside the sheet. The buttons close the
     * sheet with dismiss(), which does not pass through onCancel, so onDismissed is not called for
     * them.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        iHelper.onDismissed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CustomGenericBottomSheetBinding.inflate(layoutInflater)
        setViews()
        return binding.root
    }

    fun setListener(iHelper: IHelper) {
        this.iHelper = iHelper
    }

    /**
     * Only onCtaClick must be implemented; the other two do nothing by default.
     */
    interface IHelper {
        fun onDismissed() {}
        fun onCtaClick()
        fun onUnderlinedCtaClick() {}
    }
}
