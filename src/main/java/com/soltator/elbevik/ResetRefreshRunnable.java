/*
 * Runs one short animation after FinishLoadingRunnable: it ends the pull-to-refresh state if it is
 * still on and, when the fragment is attached and the spinner row has been removed, makes the
 * spinner visible again at the top of the list.
 */
package com.soltator.elbevik;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ResetRefreshRunnable implements Runnable {

    public final FinishLoadingRunnable finishLoading;

    public ResetRefreshRunnable(final FinishLoadingRunnable finishLoading) {
        this.finishLoading = finishLoading;
    }

    @Override
    public void run() {
        // The refresh state is cleared whether or not the fragment is still attached.
        if (finishLoading.fragment.refreshLayout != null && finishLoading.fragment.refreshLayout.isInRefreshState()) {
            finishLoading.fragment.refreshLayout.setInRefreshState(false);
        }

        if (finishLoading.fragment.isAdded() && finishLoading.fragment.spinnerBinder.getItemCount() == 0) {
            finishLoading.fragment.spinnerBinder.visible = true;
            final String text = "loadingSpinnerBinder.notifyBinderItemInserted";
            FirebaseCrashlytics.getInstance().log(text);
            finishLoading.fragment.spinnerBinder.insertItem(LazyLoadingListFragment.FIRST_POSITION);
        }
    }
}
