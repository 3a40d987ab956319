/*
 * Declares the callback through which a MainGcmJobService is handed to an implementor.
 */
package app.jobs;

import com.soltator.jobqueue.MainGcmJobService;

public interface GcmJobServiceAttacher{
    void attachGcmJobService(MainGcmJobService mainGcmJobService);
}
