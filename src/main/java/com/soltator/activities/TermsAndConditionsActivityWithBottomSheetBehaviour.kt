/*
 * Inflates the sheet layout, fills its heading and markdown body, then attaches a hideable
 * BottomSheetBehavior to the container in code and opens it expanded. A callback finishes the
 * activity once the sheet reaches the hidden state.
 */
package com.soltator.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.views.databinding.TermsAndConditionsBottomSheetBinding
import helpers.setMarkdownText
import soltator.web.app.R

/**
 * Shows the terms and conditions text given in ARG_SUB_HEADING (markdown) in a bottom sheet.
 * Swiping the sheet away closes the screen.
 */
class TermsAndConditionsActivityWithBottomSheetBehaviour : AppCompatActivity() {

    lateinit var binding: TermsAndConditionsBottomSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TermsAndConditionsBottomSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.heading.setText(R.string.t_and_c_s)
        binding.subHeading.setMarkdownText(intent.getStringExtra(ARG_SUB_HEADING))

        // The behaviour is set through the container's CoordinatorLayout params, so the container
        // must be a direct child of a CoordinatorLayout or this cast throws.
        val behaviour = BottomSheetBehavior<View>()
        (binding.container.layoutParams as CoordinatorLayout.LayoutParams).behavior = behaviour
        // Without hideable, a swipe down stops at the collapsed state, STATE_HIDDEN never arrives
        // and the screen never closes.
        behaviour.isHideable = true
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the hidden state ends the screen; dragging, settling and collapsing leave
                // it open.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    companion object {
        const val ARG_SUB_HEADING = "ARG_SUB_HEADING"
    }
}
