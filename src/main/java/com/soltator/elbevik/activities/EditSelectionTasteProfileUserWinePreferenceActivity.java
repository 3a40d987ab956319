/*
 * Fills in the parent activity's hooks with fixed values: page name "Personalize", preference type
 * "Taste", and the WINE_CLUB_TASTE_SHOW and WINE_CLUB_TASTE_ACTION events.
 */
package com.soltator.elbevik.activities;

import analytics.Analytics.AnalyticsEvent;

public class EditSelectionTasteProfileUserWinePreferenceActivity extends TasteProfileSearchUserWinePreferenceActivity {

    @Override
    public final String getPageName() {
        return "Personalize";
    }

    @Override
    public final AnalyticsEvent getEventType() {
        return AnalyticsEvent.WINE_CLUB_TASTE_ACTION;
    }

    @Override
    public final AnalyticsEvent getShowEventType() {
        return AnalyticsEvent.WINE_CLUB_TASTE_SHOW;
    }

    @Override
    public final String getPreferenceType() {
        return "Taste";
    }
}
