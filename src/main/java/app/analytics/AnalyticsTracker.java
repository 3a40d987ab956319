package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltator.CoreApplication;

import java.io.Serializable;

import analytics.Analytics;

import lp.UserProperties;

/**
 * The app's analytics tracker (MixpanelTracker, built once by the app component). Events go out
 * with their key/value pairs; the counts of each event come from Analytics.
 */
public interface AnalyticsTracker {

    void trackEvent(Analytics.AnalyticsEvent event, Serializable... args);

    default void track(Analytics.AnalyticsEvent event, Serializable... args) {
        trackEvent(event, args);
    }

    default void trackEventWithProperty(Analytics.AnalyticsEvent event, Serializable... args) {
        trackEvent(event, args);
    }

    default void trackWithExtras(Analytics.AnalyticsEvent event, Serializable... args) {
        trackEvent(event, args);
    }

    /**
     * A feed event: what was done (name) to which part (noun) of what (subject).
     */
    default void track(Name name, Subject subject, Noun noun) {
        trackEvent(Analytics.AnalyticsEvent.valueOf(name.name()), "Subject", subject.value, "Noun", noun.value);
    }

    /**
     * Starts the tracker for the signed-in user (0 for none).
     */
    void initialize(SharedPreferences preferences, Context context, long userId);

    void setUserId(long userId);

    default void setAccountId(long userId) {
        setUserId(userId);
    }

    /**
     * The user the tracker reports for: the signed-in user.
     */
    default long getUserId() {
        return CoreApplication.getCurrentUserId();
    }

    /**
     * Links the user id to the anonymous id that was used before signing in.
     */
    void setLastSync(long userId);

    /**
     * Records the login method stored as a number (1 email, 2 Facebook, 3 Google).
     */
    void setSessionCount(int count);

    /**
     * Records how the user got through the sign-in screen, numbered as in setSessionCount.
     */
    default void trackLoginResult(int outcome) {
        setSessionCount(outcome);
    }

    /**
     * Reports a sign-up with the given method.
     */
    void addListener(Analytics.LoginMethod method);

    /**
     * Reports a sign-in with the given method.
     */
    void removeListener(Analytics.LoginMethod method);

    default void trackSignUp(Analytics.LoginMethod method) {
        addListener(method);
    }

    default void trackLogin(Analytics.LoginMethod method) {
        removeListener(method);
    }

    default void registerObserver(Analytics.LoginMethod method) {
        removeListener(method);
    }

    /**
     * Sends the login method with every later event.
     */
    default void setLoginMethod(Analytics.LoginMethod method) {
        setTag("Login method", method.methodName);
    }

    void setUserProperty(String key, String value);

    default void setUserType(UserProperties.UserType type) {
        setUserProperty("User type", type.value);
    }

    void setSuperProperty(String key, String value);

    void setScreenName(String screenName);

    default void trackScreen(String screenName) {
        setScreenName(screenName);
    }

    /**
     * Sets a user profile value.
     */
    void trackValue(Object value, String key);

    default void setProperty(Object value, String key) {
        trackValue(value, key);
    }

    /**
     * Sends the pair with every later event.
     */
    void setTag(String key, String value);

    /**
     * Records whether Google Pay can be used (1) or not (0).
     */
    default void setLevel(int level) {
        trackValue(level, "Google Pay level");
    }

    /**
     * Adds the value to a numeric user profile value.
     */
    void setMetric(double value, String key);

    default void setMetric(String key, double value) {
        setMetric(value, key);
    }

    /**
     * Forgets the user, on sign-out.
     */
    void reset();

    default Integer getCount(Analytics.AnalyticsEvent event) {
        return Analytics.getInstance().getCount(event);
    }

    default Integer occurrenceCount(Analytics.AnalyticsEvent event) {
        return getCount(event);
    }

    default Integer getOccurrences(Analytics.AnalyticsEvent event) {
        return getCount(event);
    }

    default Integer getEventOccurrences(Analytics.AnalyticsEvent event) {
        return getCount(event);
    }
}
