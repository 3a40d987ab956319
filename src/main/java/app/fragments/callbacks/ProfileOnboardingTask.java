/*
 * Logs one of two profile onboarding analytics events on a ProfileFragment2, chosen by action.
 * With action 0 it refreshes the onboarding progress and logs a show event with the count of
 * completed basic items. Any other value logs an expand action for the fragment's current
 * onboarding type, with an empty title when none is set.
 */
package app.fragments.callbacks;

import analytics.Analytics;
import com.soltator.fragments.ProfileFragment2;
import app.ui2.OnboardingHelper;

public final class ProfileOnboardingTask implements Runnable {
    public final int action;
    public final ProfileFragment2 fragment;

    public ProfileOnboardingTask(ProfileFragment2 second, int third) {
        action = third;
        fragment = second;
    }

    @Override
    public final void run() {
        int i = action;
        ProfileFragment2 lambda = fragment;

        switch (i) {
            case 0:
                lambda.updateOnboardingProgress();
                lambda.analytics.trackEvent(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_SHOW,
                        "Type", "Progress bar", "Completed items", OnboardingHelper.countCompleted(OnboardingHelper.OnboardingCategory.BASIC));

                break;
            default:
                lambda.analytics.trackEvent(Analytics.AnalyticsEvent.PROFILE_ONBOARDING_ACTION,
                        "Type", lambda.onboardingType != null ? lambda.onboardingType.title : "", "Completed items",
                        OnboardingHelper.countCompleted(lambda.onboardingType), "Action", "Expand");

                break;
        }
    }
}
