/*
 * Runs one of four deferred UI actions, chosen by mode, using a position and a target whose type
 * must fit that mode. Mode 0 logs which onboarding card is shown, and mode 1 smooth-scrolls the
 * vintage details list. Mode 2 shows a snackbar for the address finder and clears its loading
 * state. Every other mode jumps the quiz list to a position and turns off horizontal scrolling.
 */
package app.ui;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.ProfileOnboardingActivity;
import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.wine_adventure.activities.QuizActivity;

import app.adapters.ProfileOnboardingPagerAdapter;
import app.checkout3.AddressFinderCallback;
import app.checkout4.LocationSettingsHelper;
import analytics.Analytics;
import app.ui2.OnboardingHelper;

public final class MultiActionRunnable implements Runnable {
    public final int mode;
    public final int position;
    public final Object target;

    public MultiActionRunnable(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int position = this.position;
        Object target = this.target;
        if (mode == 0) {
            ProfileOnboardingActivity activity = (ProfileOnboardingActivity) target;
            ProfileOnboardingPagerAdapter adapter = activity.pagerAdapter;
            OnboardingHelper.OnboardingCategory expandedGroup = activity.onboardingType;
            adapter.getClass();
            // The card is looked up from the onboarding category and the page position. The event
            // records the category title plus " expanded", or "" when no category is set, and
            // whether the card is completed.
            OnboardingHelper.OnboardingStep card = ProfileOnboardingPagerAdapter.stepFor(expandedGroup, position);
            activity.eventTracker.track(Analytics.Event.PROFILE_ONBOARDING_SHOW, "Type",
                    activity.onboardingType != null ? activity.onboardingType.title + " expanded" : "",
                    "Card", OnboardingHelper.titleOf(card), "Status", OnboardingHelper.isCompleted(card) ? "Completed" : "Uncompleted");
            return;
        }
        if (mode == 1) {
            ((VintageDetailsActivity) target).binding.recyclerView.smoothScrollToPosition(position);
            return;
        }
        if (mode != 2) {
            QuizActivity quizActivity = (QuizActivity) target;
            quizActivity.recyclerView.scrollToPosition(position);
            // After the jump the whole adapter is rebound, and only then is horizontal scrolling
            // turned off.
            quizActivity.recyclerView.getAdapter().notifyDataSetChanged();
            quizActivity.horizontalScrollEnabled = false;
            return;
        }
        AddressFinderCallback addressFinderCallback = (AddressFinderCallback) ((LocationSettingsHelper) target).host;
        // In this mode the position is passed to Snackbar.make as the message's string resource
        // id, not as a list index. A duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(addressFinderCallback.activity.findViewById(android.R.id.content), position, 0);
        // As an ARGB int, -65536 is 0xFFFF0000, which is opaque red.
        snackbar.setActionTextColor(-65536);
        snackbar.show();
        int defaultInt = AddressFinderActivity.defaultValue;
        // The loading state is cleared only after the message has been shown.
        addressFinderCallback.activity.setLoading(false);
    }
}
