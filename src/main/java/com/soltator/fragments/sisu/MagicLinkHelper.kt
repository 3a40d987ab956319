/*
 * Handles the clicks of the magic-link screen's bottom sheet: the main action asks again for the
 * email through a background worker, and the underlined one opens a support form. It reads the
 * tracker, the validated email and the activity through the fragment passed in; the support action
 * calls requireActivity, so it throws if that fragment is detached.
 */
package com.soltator.fragments.sisu

import analytics.Analytics.Event.*

import androidx.work.Data
import androidx.work.ExistingWorkPolicy

import com.soltator.views.designcomponents.CustomGenericBottomSheetDialogFragment
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.NewPasswordWorker

import app.chat.launch.SalesforceCaseHelper

import java.util.HashMap

class MagicLinkHelper(private val mFragment: MagicLinkFragment) : CustomGenericBottomSheetDialogFragment.IHelper {
    override fun onCtaClick() {
        mFragment.tracker.trackEvent(SISU_MAGIC_LINK_SCREEN_RESEND_CLICK)
        val email = mFragment.viewModel.validatedUserEmail
        val inputParams = HashMap<String, Any>()
        inputParams["email"] = email
        // The email goes into the work input under the key email; the worker name, the worker
        // class and the REPLACE policy are handed to ConnectedWorker together.
        ConnectedWorker.enqueue("NewPasswordWorker", Data.Builder().putAll(inputParams).build(), NewPasswordWorker::class.java, ExistingWorkPolicy.REPLACE)
    }

    override fun onDismissed() {
        super.onDismissed()
    }

    override fun onUnderlinedCtaClick() {
        mFragment.tracker.trackEvent(SISU_MAGIC_LINK_SCREEN_GET_SUPPORT_CLICK)
        SalesforceCaseHelper.openSupportForm(
            mFragment.requireActivity(),
            1,
            1
        )
    }
}
