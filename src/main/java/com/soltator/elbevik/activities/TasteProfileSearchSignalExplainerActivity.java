/*
 * Shows an explainer screen with the user's avatar and one button, and records a show event in
 * analytics. All the work is in onCreate. It sets the window transitions before setContentView,
 * starts the avatar load, then reads the tracking and search-type extras from the launching
 * intent. A missing search type closes the screen before the button gets a listener or anything is
 * tracked.
 */
package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.widget.ImageView;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;

import app.elbevik.ui.ExplainerClickListener;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import mp.ExplainerTransition;

import search.SearchType;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class TasteProfileSearchSignalExplainerActivity extends BaseActivity {

    private static final String TAG = "TasteProfileSearchSignalExplainerActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One transition object of 250 ms serves as both the enter and the exit transition, and it
        // is set before setContentView.
        Transition enter = new ExplainerTransition();
        enter.setDuration(250);
        getWindow().setEnterTransition(enter);
        getWindow().setExitTransition(enter);

        setContentView(R.layout.activity_taste_profile_search_signal_explainer);

        final ImageView avatar = findViewById(R.id.profile_image);
        // The avatar is only requested when this preference is present; otherwise the ImageView
        // keeps whatever the layout gives it.
        String bestAvailableUserAvatarUrl = preferences.getString("pref_key_logo", null);
        if (bestAvailableUserAvatarUrl != null) {
            // The two custom transformations run in the order they are added. The placeholder
            // shows while loading, and the null callback means success or failure is not reported
            // back here.
            RequestCreator request = Picasso.get().load(bestAvailableUserAvatarUrl);
            Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
            request.transform(profileImageTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileImageTransformation);
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.into(avatar, null);
        }

        AnalyticsEvent eventType = (AnalyticsEvent) getIntent().getSerializableExtra("TRACKING_EVENT_SHOW");
        AnalyticsEvent actionEvent = (AnalyticsEvent) getIntent().getSerializableExtra("TRACKING_EVENT_ACTION");
        final SearchType searchType = (SearchType) getIntent().getSerializableExtra("SEARCH_TYPE");
        String searchTypeTrackingName = getIntent().getStringExtra("TRACKING_TYPE_NAME");

        // Only the search type is required. By this point the avatar request has already started,
        // even if the screen now closes.
        if (searchType == null) {
            Log.w(TAG, "Search Type missing");
            supportFinishAfterTransition();
            return;
        }

        findViewById(R.id.button).setOnClickListener(new ExplainerClickListener(this, actionEvent, searchTypeTrackingName, searchType));

        // For the onboarding action event, the show event carries a fixed Type and no Tab or Page.
        // Otherwise it carries the tracking name, the search type's listName and Page Explainer;
        // searchType is non-null here because of the check above.
        if (AnalyticsEvent.MARKET_ONBOARDING_SHOW.equals(actionEvent)) {
            Analytics.getInstance().track(eventType,
                    "Type", "Search, signal explainer");
        } else {
            Analytics.getInstance().track(eventType,
                    "Type", searchTypeTrackingName,
                    "Tab", searchType.listName,
                    "Page", "Explainer");
        }
    }

}
