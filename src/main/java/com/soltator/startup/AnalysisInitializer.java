package com.soltator.startup;

import android.content.Context;

import com.soltator.CoreApplication;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import dagger.hilt.android.EntryPointAccessors;

/**
 * Pushes the signed-in user's analysis (counts and settings as user properties) to the app's
 * analytics tracker. Called after a login, a sign-up or a session reset.
 */
public final class AnalysisInitializer {

    public void sendUserAnalysis(Context context) {
        AnalyticsTracker tracker = EntryPointAccessors.fromApplication(context.getApplicationContext(), TrackerProvider.class).getTracker();
        tracker.initialize(CoreApplication.instance.getPreferences(), context, CoreApplication.getCurrentUserId());
    }
}
