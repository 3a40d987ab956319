/*
 * Records which showcase steps have been shown so that each step's analytics event is sent at most
 * once per view model, and offers a static helper for the sign-in button event. shownSteps holds a
 * map that is changed in place, without setting a new value.
 */
package app.viewmodel.callbacks;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ShowcaseViewModel extends ViewModel {
    public final MutableLiveData<Map<Integer, Boolean>> shownSteps = new MutableLiveData<>(new HashMap<Integer, Boolean>());

    public ShowcaseViewModel() {
        super();
    }

    public void markShowcaseStep(int position) {
        try {
            Boolean currentState = shownSteps.getValue() == null ? null : shownSteps.getValue().get(position);
            // A missing or false entry counts as not shown: the first call with position 2 tracks
            // the event and stores 2 → true, and a second call does nothing.
            if (currentState == null || !currentState) {
                // The step is marked only after tracking succeeds; if tracking throws, the
                // exception is logged and the step stays unmarked, so a later call tries again.
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.SHOWCASE_SCREEN_SHOW, "Step", position);
                shownSteps.getValue().put(position, true);
            }
        } catch (Exception e) {
            Log.e("c0", "Exception : ", e);
        }
    }

    /**
     * Position 1 records the event with "signup", any other value with "signin"; tracking errors
     * are logged, not thrown.
     */
    public static void trackFacebookAuth(int position) {
        if (position == 1) {
            try {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signup", true);
            } catch (Exception e) {
                Log.e("c0", "Exception : ", e);
            }
        } else {
            try {
                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.START_SCREEN_BUTTON_SIGN_IN_WITH_FACEBOOK, "signin", true);
            } catch (Exception e) {
                Log.e("c0", "Exception : ", e);
            }
        }
    }
}
