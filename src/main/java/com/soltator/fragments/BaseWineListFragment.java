package com.soltator.fragments;

import app.fragments.callbacks.HiltWineListFragment;

import com.birbit.android.jobqueue.JobManager;

/**
 * The most base variant of a wine list fragment.
 */

public class BaseWineListFragment extends HiltWineListFragment {
    /**
     * The app's job queue, injected by the fragment component.
     */
    public JobManager jobManager;
}
