package com.soltator.fragments;

import app.fragments.callbacks.SearchAllSoltatorHiltFragment;

import app.search.SearchTab;

import com.birbit.android.jobqueue.JobManager;

/**
 * All behaviour comes from SearchAllSoltatorHiltFragment; this adds the injected job queue.
 */
public class SearchAllSoltatorFragment extends SearchAllSoltatorHiltFragment implements SearchTab {
    /**
     * The app's job queue, injected by the fragment component.
     */
    public JobManager jobManager;

    /** The search was submitted from the keyboard: runs the current query at once. */
    @Override
    public void onRequestSearch() {
        if (this.query != null) {
            performSearch(this);
        }
    }
}
