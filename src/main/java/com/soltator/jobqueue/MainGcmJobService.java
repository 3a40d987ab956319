/*
 * Hands the job queue held in experimentManager to the GCM job service base through getJobManager.
 */
package com.soltator.jobqueue;

import com.birbit.android.jobqueue.JobManager;

import app.jobs.HiltGcmJobService;

public class MainGcmJobService extends HiltGcmJobService {
    public JobManager experimentManager;

    @Override
    protected JobManager getJobManager() {
        return experimentManager;
    }
}
