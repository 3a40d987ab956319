package com.soltator.elbevik.activities;

import android.content.Intent;

import analytics.Analytics;

/**
 * The taste search of the wine club's personalize step: the same search, tracked as the club's
 * taste events, and each pick opens the club's preference screen for the club in the
 * "wine_club_id" extra.
 */
public class IxdaTixTasteProfileSearchActivity extends TasteProfileSearchActivity {

    @Override
    public final Analytics.AnalyticsEvent getActionEventType() {
        return Analytics.AnalyticsEvent.WINE_CLUB_TASTE_ACTION;
    }

    @Override
    public final Analytics.AnalyticsEvent getShowEventType() {
        return Analytics.AnalyticsEvent.WINE_CLUB_TASTE_SHOW;
    }

    @Override
    public final Intent getSearchSignalIntent() {
        return new Intent(this, EditSelectionTasteProfileUserWinePreferenceActivity.class)
                .putExtra("wine_club_id", getIntent().getLongExtra("wine_club_id", -1));
    }

    @Override
    public final String getScreenName() {
        return "Personalize";
    }
}
