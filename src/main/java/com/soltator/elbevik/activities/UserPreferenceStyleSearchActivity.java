/*
 * Lists the current user's saved preferences for the inherited objectType and opens a detail
 * screen when a taste is chosen. The list is loaded after super.onCreate and reloaded when the
 * detail screen returns with RESULT_OK under request code 9004.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TypeOf;

import java.util.ArrayList;
import java.util.Objects;

import analytics.Analytics;
import app.campaign.GrapeStatsHelper;
import search.SearchType;
import app.dispatch4.TransitionOptions;

public class UserPreferenceStyleSearchActivity extends TasteProfileSearchBaseActivity {
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the detail screen, started with 9004 in onTasteClicked,
        // reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 9004) {
            if (objectType != null) {
                final long userId = CoreApplication.getCurrentUserId();
                final ArrayList newItems = GrapeStatsHelper.getUserPreferences(objectType, userId);
                adapter.setPreferences(newItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate returns, then uses the objectType and adapter set there; with
        // no objectType the list is not filled.
        if (objectType != null) {
            final long userId = CoreApplication.getCurrentUserId();
            final ArrayList newItems = GrapeStatsHelper.getUserPreferences(objectType, userId);
            adapter.setPreferences(newItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onTasteClicked(final SearchType searchType, final long tasteType, final TypeOf typeOf, final String subtitle) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "Select", "Tab", searchType.listName, "Page", "Search", "Name", subtitle);

        Objects.toString(getLifecycle().getCurrentState());
        // The detail screen opens only while the activity is resumed, so a tap that arrives in any
        // other lifecycle state is logged but opens nothing.
        final boolean isActivityResumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);

        if (isActivityResumed) {
            final Intent intent = new Intent(UserPreferenceStyleSearchActivity.this, TasteProfileSearchUserWinePreferenceActivity.class);
            intent.putExtra("taste profile search type", searchType);
            intent.putExtra("taste profile search type id", tasteType);
            intent.putExtra("type_of", typeOf);

            // The same request code is checked in onActivityResult, and onLeavingScreen sets the
            // slide transition for the start.
            startActivityForResult(intent, 9004, TransitionOptions.forActivity(this).toBundle());
            onLeavingScreen();
        }
    }
}
