/*
 * Shows the screen telling the user a login link was emailed, with buttons to open a mail app, a
 * toolbar button and a link to ask for a resend. The resend link opens a bottom sheet whose clicks
 * MagicLinkHelper handles; it gets this fragment so it can reach the tracker and the shared view
 * model. binding must be assigned in onCreateView before the base call, since that call runs
 * setupViews, which reads it.
 */
package com.soltator.fragments.sisu

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import analytics.Analytics.Event.*

import com.soltator.views.databinding.FragmentMagicLinkBinding
import app.checkout3.ClickDispatcher

import com.soltator.SingleClickListener
import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment

import soltator.web.app.R

class MagicLinkFragment : SisuBaseFragment() {
    lateinit var binding: FragmentMagicLinkBinding

    override fun setupViews() {
        // The sub-header puts the shared view model's validated email into the string resource's
        // placeholder.
        binding.tvSubHeader.text = getString(R.string.we_sent_an_email_with_a_link_that_will_log_you_in_to_your_email_com, viewModel.validatedUserEmail)
        binding.tvResend.apply {
            // OR-ing the flag keeps any paint flags already set and only adds the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        binding.ivToolbarButton.setOnClickListener(ClickDispatcher(this, 15))
        binding.btnCta.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                tracker.trackEvent(SISU_MAGIC_LINK_SCREEN_OPEN_EMAIL_CLICK)
                try {
                    // ACTION_MAIN with CATEGORY_APP_EMAIL opens a mail app at its main screen
                    // rather than composing a message; NEW_TASK starts it in its own task.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
                }
            }

        })

        binding.tvResend.setOnClickListener(object : SingleClickListener() {

            override fun onSingleClick(v: View?) {
                tracker.trackEvent(SISU_MAGIC_LINK_SCREEN_DIDNT_GET_CLICK)

                // Each tap builds a fresh bottom sheet, and its clicks go to a new MagicLinkHelper
                // bound to this fragment.
                CustomGenericBottomSheetDialogFragment.newInstance(
                    getString(R.string.didnt_get_email),
                    null,
                    null,
                    getString(R.string.send_email_again),
                    getString(R.string.contact_support),
                ).apply {
                    setListener(MagicLinkHelper(this@MagicLinkFragment))
                }.also {
                    // If the fragment has no activity, the elvis return leaves onSingleClick
                    // without showing the sheet, although the click was already tracked.
                    it.show(
                        activity?.supportFragmentManager ?: return,
                        CustomGenericBottomSheetDialogFragment.TAG
                    )
                }

            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMagicLinkBinding.inflate(inflater)
        // binding is set first because the base onCreateView runs setupViews, which touches
        // binding; in the other order the lateinit access would throw.
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so the show event is tracked again whenever the view is
        // recreated.
        tracker.trackEvent(SISU_MAGIC_LINK_SCREEN_SHOW)
    }

}
