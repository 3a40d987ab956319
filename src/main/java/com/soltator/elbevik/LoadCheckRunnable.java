/*
 * Handles a failed load while the fragment is attached: clears the loading flag and, after a short
 * animation delay, posts either LoadMoreRunnable or HideSpinnerRunnable.
 */
package com.soltator.elbevik;

public final class LoadCheckRunnable implements Runnable {

    public final LazyLoadingListFragment fragment;

    public LoadCheckRunnable(final LazyLoadingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void run() {
        if (this.fragment.isAdded()) {
            fragment.isLoading.set(false);

            // Size minus one excludes the trailing spinner binder: with 3 binders plus the
            // spinner, cardIndex 0 to 2 loads more.
            if (this.fragment.cardIndex < this.fragment.adapter.mBinderList.size() - 1) {
                this.fragment.recyclerView.postDelayed(new LoadMoreRunnable(this), this.fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
            } else {
                this.fragment.recyclerView.postDelayed(new HideSpinnerRunnable(this), this.fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        }
    }
}
