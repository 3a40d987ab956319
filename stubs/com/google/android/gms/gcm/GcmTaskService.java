// Stand-in for Google Cloud Messaging's network manager service (com.google.android.gms:play-services-gcm), not served here.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that runs the tasks Play services hands it. Without Play services no task is ever
 * handed over, so the service offers no binding.
 */
public abstract class GcmTaskService extends Service {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    /** Runs one task; answers one of the RESULT_ values. */
    public abstract int onRunTask(TaskParams params);

    /** Called when the tasks scheduled earlier were lost (app update, Play services reset). */
    public void onInitializeTasks() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
