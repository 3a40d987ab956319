package com.soltator.jobqueue;

import com.birbit.android.jobqueue.JobManager;

import app.jobs.HiltJobService;

/**
 * The JobScheduler service that wakes the app's job queue to run persisted jobs (for example when
 * the network comes back). The queue is injected by HiltJobService before onCreate.
 */
public class MainJobService extends HiltJobService {
    public JobManager experimentManager;

    @Override
    protected JobManager getJobManager() {
        return experimentManager;
    }
}
