package com.soltator.fragments;

import app.fragments.callbacks.SearchAllSoltatorHiltFragment;

import com.birbit.android.jobqueue.JobManager;

/**
 * All behaviour comes from SearchAllSoltatorHiltFragment; this adds the injected job queue.
 */
public class SearchAllSoltatorFragment extends SearchAllSoltatorHiltFragment {
    /**
     * The app's job queue, injected by the fragment component.
     */
    public JobManager jobManager;

}
