// Stand-in for Google Cloud Messaging's network manager task parameters (com.google.android.gms:play-services-gcm), not served here.
package com.google.android.gms.gcm;

import android.os.Bundle;

/** The extras a scheduled task was given (and its tag). */
public class TaskParams {
    private final String tag;
    private final Bundle extras;

    public TaskParams(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
