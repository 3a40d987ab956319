/*
 * Prompts the user to accept or decline merging, passes the choice to the shared view model's
 * mergeUsers and tracks each answer. On creation it clears the confirmation flag in preferences
 * and keeps the guest token in sync between preferences and the view model. It also blocks back
 * navigation, so one of the two options has to be picked.
 */
package com.soltator.fragments.sisu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.OnBackPressedCallback

import analytics.Analytics.Event.*

import com.soltator.views.databinding.FragmentMergeAccountsBinding

import com.soltator.SingleClickListener

import soltator.web.app.R

class MergeAccountsFragment : SisuBaseFragment() {
    lateinit var binding: FragmentMergeAccountsBinding

    override fun setupViews() {
        binding.btnCta.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                tracker.trackEvent(GUEST_MERGE_PROMPT_YES)
                // Accepting passes false and declining passes true; what the flag means is decided
                // inside mergeUsers.
                viewModel.mergeUsers(false)

            }
        })
        binding.tvNoThanks.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                tracker.trackEvent(GUEST_MERGE_PROMPT_NO)
                viewModel.mergeUsers(true)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset to false every time the fragment is created, before any choice is made on this
        // screen.
        sharedPreferences.edit().putBoolean("MERGE_POPUP_SELECTION_CONFIRMED", false).apply()

        // A missing or empty stored token is replaced with the view model's token. Otherwise the
        // stored token wins and overwrites the view model's, so the first token saved survives
        // later creations of this fragment.
        if(sharedPreferences.getString("GUEST_USER_TOKEN", "").isNullOrEmpty())
            sharedPreferences.edit().putString("GUEST_USER_TOKEN", viewModel.mergeGuestToken).apply()
        else
            viewModel.mergeGuestToken =  sharedPreferences.getString("GUEST_USER_TOKEN", "")


        // Registered with this fragment as owner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed; until then a back press shows a
        // toast instead of leaving.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        Toast.makeText(activity,getString(R.string.please_select_an_option), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMergeAccountsBinding.inflate(inflater)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker.trackEvent(GUEST_MERGE_PROMPT_SHOW)
    }
}
