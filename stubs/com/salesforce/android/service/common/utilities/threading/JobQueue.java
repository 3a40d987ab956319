// Stand-in for the Salesforce Service SDK (service-common) threading JobQueue: runs each submitted job on its executor.
package com.salesforce.android.service.common.utilities.threading;

import java.util.concurrent.Executor;

import app.task2.TaskCompletionSource2;

public class JobQueue {
    private final Executor executor;

    public JobQueue(Executor executor) {
        this.executor = executor;
    }

    /** Runs the job on the executor; the handle settles as the job sets its result, completes or fails. */
    public <T> Handle<T> submit(final Job<T> job) {
        final Handle<T> handle = new Handle<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.execute(handle);
                } catch (Throwable e) {
                    handle.fail(e);
                }
            }
        });
        return handle;
    }

    /** Same as submit: runs the job on the executor. */
    public <T> Handle<T> add(final Job<T> job) {
        return submit(job);
    }

    /** The pending result of a submitted job. */
    public static class Handle<T> extends TaskCompletionSource2<T> {
    }
}
