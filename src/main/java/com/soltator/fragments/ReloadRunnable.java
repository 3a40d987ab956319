/*
 * Runs the load of a worth-tasting-again band and, when the callback reports success, shows its
 * first page on the UI thread if the fragment still has a live activity. Failures are swallowed
 * without any UI change.
 */
package com.soltator.fragments;

import java.io.IOException;

import app.clubs.binders.WorthTastingAgainBand;
import callback.ResultCallback;

public final class ReloadRunnable implements Runnable {
    public final ProfileFragment2 fragment;
    public final WorthTastingAgainBand task;

    public ReloadRunnable(final ProfileFragment2 fragment, final WorthTastingAgainBand task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public synchronized void run() {
        try {
            task.load(new ResultCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {
                    // Skips the UI update once the fragment is detached or its activity is
                    // finishing.
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        // The loaded band's row is shown.
                        fragment.getActivity().runOnUiThread(() -> task.loadPage(0));
                    }
                }
            });
        } catch (IOException e) {

        }
    }

}
