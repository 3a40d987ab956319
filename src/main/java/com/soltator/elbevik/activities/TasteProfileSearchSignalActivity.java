/*
 * Onboarding variant of the signal screen: a like or dislike enqueues a SendSignalWorker job for
 * the shown item, returns RESULT_OK with the choice, closes the screen and tracks onboarding
 * action and show events on the "Search" page.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;

import analytics.Analytics;

import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

public class TasteProfileSearchSignalActivity extends TasteProfileSearchSignalBaseActivity {

    @Override
    public final void onLike() {
        SignalType.Name likeSignal = positiveSignal;
        // The launching intent is reused as the result, so it already carries the search type and
        // id extras that TasteProfileSearchBaseActivity reads; only the liked flag is added.
        final Intent result = getIntent();
        result.putExtra("taste profile search signal type", true);
        sendSignal(likeSignal, result);
        trackAction("Like");
    }

    @Override
    public final void onDislike() {
        SignalType.Name dislikeSignal = negativeSignal;
        final Intent result = getIntent();
        result.putExtra("taste profile search signal type", false);
        sendSignal(dislikeSignal, result);
        trackAction("Dislike");
    }

    public final void sendSignal(SignalType.Name signalType, Intent result) {
        // With no signal chosen for this item type or a negative id, nothing is sent, no result is
        // set and the screen stays open, though the caller still tracks the action.
        if (signalType != null && typeId >= 0) {
            SendSignalWorker.enqueue(this, new SignalInput(signalType, typeId));
            setResult(Activity.RESULT_OK, result);
            supportFinishAfterTransition();
        }
    }

    public final void trackAction(String action) {
        // Type "Search, signal" matches getTypeValue for this class, since getEventType returns
        // the onboarding action event.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Search, signal", "Action", action, "Category", searchType.listName, "Name", itemName);
    }

    @Override
    public final Analytics.AnalyticsEvent getEventType() {
        return Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION;
    }

    @Override
    public final Analytics.AnalyticsEvent getShowEventType() {
        return Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW;
    }

    @Override
    public final String getPageName() {
        return "Search";
    }

    @Override
    public final String getPreferenceType() {
        return "Preference";
    }
}
