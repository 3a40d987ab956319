package com.soltator.activities;

import app.ui.HiltInjectedActivity;

/**
 * Common base for these activities; it adds nothing to HiltInjectedActivity.
 */
public class BaseActivity extends HiltInjectedActivity {

    /** A rating screen was started from this screen; screens that follow it override this. */
    public void onReviewLaunched() {
    }
}
