/*
 * Shows a short message as a banner near the top of the screen, styled by its BannerLevel.
 * onCreate inflates the layout and makes the window undimmed and non-touch-modal, so touches
 * outside the banner reach the windows behind it, then applies the level styling. show starts a
 * 4000 ms timer that dismisses the banner; onStop and a back press also dismiss it.
 */
package com.soltator.views.designcomponents

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.soltator.views.R
import com.soltator.views.Util
import com.soltator.views.databinding.CustomGenericErrorDialogBinding
import com.badoo.mobile.util.WeakHandler

class CustomGenericBannerDialog(private val ctx: Context, val message: String, val level: BannerLevel) : Dialog(ctx) {
    private var weakHandler: WeakHandler = WeakHandler()
    private lateinit var binding: CustomGenericErrorDialogBinding

    enum class BannerLevel {
        INFO, ERROR, SUCCESS
    }

    companion object {

        const val TOP_MARGIN: Float = 54f
        const val HORIZONTAL_MARGIN: Int = 20
    }

    /**
     * Needs binding, so it must run after the inflate in onCreate. INFO tints the background and
     * icon and hides the close button. SUCCESS tints green and sets a checkmark icon. ERROR keeps
     * the layout's own look.
     */
    private fun initUIBasedOnLevel(level: BannerLevel) {
        when (level) {
            BannerLevel.INFO -> {
                binding.apply {
                    clParent.backgroundTintList = ctx.getColorStateList(R.color.surface_info)
                    ivError.backgroundTintList = ctx.getColorStateList(R.color.grapevine_247)
                    ibClose.visibility = View.GONE
                }
            }
            BannerLevel.ERROR -> {

            }
            BannerLevel.SUCCESS -> {
                binding.apply {
                    clParent.backgroundTintList = ctx.getColorStateList(R.color.green300)
                    ivError.background = androidx.appcompat.content.res.AppCompatResources.getDrawable(ctx, R.drawable.checkmark_fill_24)
                }
            }
        }

    }

    /**
     * Because of setCancelable(false), the super call does not cancel, so the explicit dismiss is
     * what closes the banner.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // The banner closes; an ERROR banner also passes the back press to its Activity. Other
        // levels, or a non-Activity context, only dismiss.
        dismiss()
        if (ctx is Activity && level == BannerLevel.ERROR) {
            ctx.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) //will hide the title
        binding = CustomGenericErrorDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Turns off the default cancel on back press, leaving onBackPressed to dismiss the banner
        // itself.
        setCancelable(false)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window?.attributes?.windowAnimations = R.style.ErrorDialogAnimation
        // The transparent InsetDrawable leaves HORIZONTAL_MARGIN pixels empty on all four sides of
        // the content.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), HORIZONTAL_MARGIN))
        // Top gravity with y from Util.dpToPx(TOP_MARGIN) places the banner that far below the top
        // edge. Assigning the edited attributes back to window.attributes makes the window apply
        // them.
        window?.attributes?.apply {
            gravity = Gravity.TOP
            width = WindowManager.LayoutParams.MATCH_PARENT
            y = Util.dpToPx(ctx, TOP_MARGIN)
        }?.also {
            window?.attributes = it
        }

        binding.apply {
            tvMessage.text = message
            ibClose.setOnClickListener { dismiss() }
        }

        initUIBasedOnLevel(level)

    }

    /**
     * Closes the banner whenever the dialog stops, not only when its timer runs out.
     */
    override fun onStop() {
        super.onStop()
        dismiss()
    }

    override fun show() {
        super.show()
        weakHandler.postDelayed({
            // The isShowing check skips banners that the close button, a back press or onStop
            // already closed before the 4000 ms passed.
            if (isShowing) {
                // An Activity context must still be alive; other contexts dismiss directly.
                if (ctx !is Activity || (!ctx.isDestroyed && !ctx.isFinishing))
                    dismiss()
            }
        }, 4000)
    }

}
