/*
 * Declares the callback through which a MainJobService is handed to an implementor.
 */
package app.jobs;

import com.soltator.jobqueue.MainJobService;

public interface JobServiceAttacher {
    void attachJobService(MainJobService mainJobService);
}
