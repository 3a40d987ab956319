/*
 * Handles a click that unblocks the profile's user. The first click registers an observer on the
 * view model's update result; every click then runs an unblock job for the fragment's user id.
 * When a result succeeds, the observer clears the adapter's blocked flag, refreshes it and
 * rebuilds the activity's options menu.
 */
package com.soltator.fragments;

import android.view.View;

import app.viewmodel.callbacks.UnblockUserJob;
import app.util.ViewFinder;

import com.soltator.SingleClickListener;
import com.soltator.viewModels.ProfileViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class ProfileClickListener extends SingleClickListener {
    public final ProfileAdapter.ProfileViewHolder callback;
    public final ProfileAdapter fragment;
    /**
     * Kept per listener instance. Without it, each click would add another observer, and one
     * result would run the success handling once per earlier click.
     */
    private boolean observing;

    public ProfileClickListener(final ProfileAdapter.ProfileViewHolder callback, ProfileAdapter fragment) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSingleClick(final View view) {
        final ProfileAdapter.ProfilePresenter presenter = fragment.presenter;
        final ProfileAdapter.ProfileListener listener = new ProfileAdapter.ProfileListener() {};
        // The presenter has to be a ProfileFragment2; any other presenter throws
        // ClassCastException here.
        final ProfileFragment2 profileFragment = (ProfileFragment2) presenter;
        // The first click adds one observer, tied to the fragment's lifecycle, before the job
        // starts.
        if (!observing) {
            observing = true;
            profileFragment.profileViewModel.updateResult.observe(profileFragment, response -> {
                // A successful unblock shows the header unblocked and refreshes the menu's actions.
                if (response != null && response.isSuccessful()) {
                    fragment.blocked = false;
                    fragment.refresh();
                    if (profileFragment.getActivity() != null) {
                        profileFragment.getActivity().invalidateOptionsMenu();
                    }
                }
            });
        }
        // The model and user id are read from the fragment on each click, so the job uses their
        // current values.
        final ProfileViewModel model = profileFragment.profileViewModel;
        final long userId = profileFragment.userId;
        new UnblockUserJob(model, userId).run();
    }
}
