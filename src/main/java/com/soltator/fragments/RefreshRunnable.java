/*
 * Loads a wishlist band and, if that succeeds, shows its first page on the UI thread while the
 * fragment's activity is alive. Errors reported to the callback and IOExceptions thrown by load
 * are both dropped.
 */
package com.soltator.fragments;

import java.io.IOException;

import app.clubs.binders.WishlistBand;
import callback.ResultCallback;

public final class RefreshRunnable implements Runnable {
    public final ProfileFragment2 fragment;
    public final WishlistBand task;

    public RefreshRunnable(final ProfileFragment2 fragment, final WishlistBand task) {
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
                    // A detached fragment has a null activity, and a finishing activity should not
                    // have its band updated.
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
