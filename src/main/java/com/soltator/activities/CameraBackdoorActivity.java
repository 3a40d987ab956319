/*
 * Queues a background scan job for the launching intent's data URI, passed as it is, and finishes
 * at once without showing a screen.
 */
package com.soltator.activities;

import android.os.Bundle;

import app.jobs.ScanUriJob;

public class CameraBackdoorActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jobManager.addJobInBackground(new ScanUriJob(getIntent().getData()));

        finish();
    }
}
