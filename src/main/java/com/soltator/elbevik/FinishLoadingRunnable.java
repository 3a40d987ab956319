/*
 * After a load succeeds, and only while the fragment is attached, removes the spinner row,
 * restarts the data loader from page 0, clears the loading flag and queues ResetRefreshRunnable
 * one short animation later.
 */
package com.soltator.elbevik;

public final class FinishLoadingRunnable implements Runnable {

    public final LazyLoadingListFragment fragment;

    public FinishLoadingRunnable(final LazyLoadingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void run() {
        // Detached fragments are skipped, since their views and resources may no longer be usable.
        if (this.fragment.isAdded()) {
            fragment.spinnerBinder.visible = false;
            fragment.spinnerBinder.removeItem(LazyLoadingListFragment.FIRST_POSITION);
            fragment.dataLoader.reset();
            fragment.dataLoader.loadPage(0);

            this.fragment.isLoading.set(false);
            this.fragment.recyclerView.postDelayed(new ResetRefreshRunnable(this), this.fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }
    }
}
