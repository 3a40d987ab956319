package com.soltator.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;

import java.util.HashSet;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.campaign.OrderHistoryHelper;
import app.ui2.ExperimentSettings;
import app.ui2.UserVintageUtils;
import dagger.hilt.android.EntryPointAccessors;
import network2.ApiClient;
import on.UserAnalysis;
import soltator.database.DatabaseHelper;

/**
 * Pushes the signed-in user's analysis (counts and settings as user properties) to the app's
 * analytics tracker. Called after a login, a sign-up or a session reset.
 */
public final class AnalysisInitializer {

    public void sendUserAnalysis(Context context) {
        AnalyticsTracker tracker = EntryPointAccessors.fromApplication(context.getApplicationContext(), TrackerProvider.class).getTracker();
        tracker.initialize(CoreApplication.instance.getPreferences(), context, CoreApplication.getCurrentUserId());
    }

    /**
     * Sets the remote settings' user (SplitClientWrapper.logSettingsEvent builds its client): the
     * signed-in user with their counts, or this device (its installation id) while nobody is signed
     * in. MyApplication runs it at start, so every reader of a setting finds a client.
     */
    public static void updateSettingsUser(Context context, ExperimentSettings settings) {
        SharedPreferences prefs = CoreApplication.instance.getPreferences();
        long userId = CoreApplication.getCurrentUserId();
        boolean anonymous = userId <= 0;
        UserAnalysis analysis = null;
        int cellared = 0;
        int winePrefs = 0;
        if (!anonymous) {
            analysis = new UserAnalysis(UserVintageQueries.countReviewedUserVintages(), null, null,
                UserVintageQueries.countWishlistedVintages(), UserVintageUtils.countByUser(userId));
            cellared = UserVintageQueries.countCellarAndWines(DatabaseHelper.getInstance().daoSession, userId)[1];
            winePrefs = (int) DatabaseHelper.getUserWinePreferenceDao2().count();
        }
        settings.logSettingsEvent(context, userId, ApiClient.getDeviceId(), anonymous, analysis,
            prefs.getString("pref_key_country", null), prefs.getString("pref_key_state", null),
            OrderHistoryHelper.daysSinceLastOrder(prefs), cellared, null, null, winePrefs, null,
            prefs.getStringSet("segments", new HashSet<>()), false, false);
    }
}
