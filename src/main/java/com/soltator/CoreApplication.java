package com.soltator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import analytics.AnalyticsEvent;
import analytics.EventProperty;

import soltator.web.app.R;

/**
 * The app's base Application. It keeps the single instance in static fields that the screens
 * read (several names for the same object, as the code grew), the user id and the other values
 * stored in the default SharedPreferences, the toasts shown from anywhere, and the conversion
 * events that MyApplication sends to Adjust.
 */
public abstract class CoreApplication extends Application {

    /**
     * The running application. All of these name the same instance; they are set in onCreate.
     */
    public static CoreApplication instance;
    public static CoreApplication b;
    public static CoreApplication application;
    public static CoreApplication appContext;
    public static CoreApplication context;
    public static CoreApplication settings;
    public static CoreApplication settingsStore;
    public static CoreApplication sharedData;
    public static CoreApplication METADATA;
    public static CoreApplication component;
    public static CoreApplication session;
    public static CoreApplication eventLogger;
    public static CoreApplication tracker;

    /**
     * Whether an activity of the app is in the foreground, and whether the start-up routing is done.
     */
    public static final AppState appState = new AppState();

    /**
     * The time the app process started, in milliseconds since the epoch.
     */
    public static long sessionStart;

    /**
     * Set by the sign-in screen once the user has been asked to sign in during this session.
     */
    public boolean promptSignIn = true;

    public static final class AppState {
        public boolean isActive;
        public boolean isReady;
        /**
         * Activities started and not yet stopped; the app is active while this is above zero.
         */
        public int startedActivities;
    }

    /**
     * Keeps appState.isActive true while any activity is started.
     */
    public static final class AppStateCallbacks implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            appState.startedActivities++;
            appState.isActive = true;
        }

        @Override public void onActivityResumed(Activity activity) { }

        @Override public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            appState.startedActivities = Math.max(0, appState.startedActivities - 1);
            appState.isActive = appState.startedActivities > 0;
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /**
     * Java callers reach the same preferences as CoreApplication.Companion.getPreferences().
     */
    public static final class Companion {
        private Companion() { }

        public static SharedPreferences getPreferences() {
            return instance.getPreferences();
        }
    }

    @Override
    public void onCreate() {
        setInstance(this);
        sessionStart = System.currentTimeMillis();
        registerActivityLifecycleCallbacks(new AppStateCallbacks());
        super.onCreate();
        applyNightMode();
    }

    public static void setInstance(CoreApplication app) {
        instance = app;
        b = app;
        application = app;
        appContext = app;
        context = app;
        settings = app;
        settingsStore = app;
        sharedData = app;
        METADATA = app;
        component = app;
        session = app;
        eventLogger = app;
        tracker = app;
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public static CoreApplication getContext() {
        return instance;
    }

    // ---- preferences ----

    /**
     * The app's SharedPreferences, "wine_list", where the user id, country and settings live (the
     * settings screen edits this file).
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("wine_list", MODE_PRIVATE);
    }

    public SharedPreferences preferences() {
        return getPreferences();
    }

    public SharedPreferences getPrefs() {
        return getPreferences();
    }

    public SharedPreferences getAppPreferences() {
        return getPreferences();
    }

    public SharedPreferences getSharedPrefs() {
        return getPreferences();
    }

    public SharedPreferences sharedPrefs() {
        return getPreferences();
    }

    public SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    public SharedPreferences h() {
        return getPreferences();
    }

    // ---- the signed-in user ----

    /**
     * The id of the signed-in user, 0 when nobody is signed in (a guest has an id too). (A static
     * getUserId() can't stand here: ContextWrapper has an instance getUserId().)
     */
    public static long getCurrentUserId() {
        if (instance == null) {
            return 0L;
        }
        return instance.getPreferences().getLong("userId", 0L);
    }

    public static long currentUserId() {
        return getCurrentUserId();
    }

    public static long i() {
        return getCurrentUserId();
    }

    public static long getSessionId() {
        return getCurrentUserId();
    }

    public boolean isLoggedIn() {
        return getCurrentUserId() > 0L;
    }

    public static String getUserToken() {
        return instance.getPreferences().getString("access_token", null);
    }

    /**
     * The id of this installation, made once and kept in "device_uuid" (sign-out writes it back).
     */
    public static String getUuid(SharedPreferences preferences) {
        String uuid = preferences.getString("device_uuid", null);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getDeviceUuid(SharedPreferences preferences) {
        return getUuid(preferences);
    }

    public static String getInitState() {
        return instance.getPreferences().getString("init_state", null);
    }

    // ---- market and language ----

    public static String getCountryCode() {
        return instance.getPreferences().getString("pref_key_country", "");
    }

    public static Long getMarketId() {
        long marketId = instance.getPreferences().getLong("market_id", 0L);
        return marketId > 0L ? Long.valueOf(marketId) : null;
    }

    /**
     * The stored locale code, such as "en" or "pt_BR".
     */
    public static String getLocaleCode() {
        String code = instance.getPreferences().getString("localeCode", null);
        return code != null && !code.isEmpty() ? code : Locale.getDefault().toString();
    }

    /**
     * The language part of the stored locale code: "pt" for "pt_BR".
     */
    public static String getLanguage() {
        String code = getLocaleCode();
        int separator = code.indexOf('_');
        return separator > 0 ? code.substring(0, separator) : code;
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    /**
     * The vintage year picked in the explorer, or the current year when none is stored.
     */
    public static Integer getVintageYear() {
        String year = instance.getPreferences().getString("vintage_year", null);
        if (year != null) {
            try {
                return Integer.valueOf(year.trim());
            } catch (NumberFormatException ignored) {
                // a label such as "N.V." is not a year
            }
        }
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // ---- display ----

    public static boolean isActive() {
        return appState.isActive;
    }

    /**
     * False when the system animator scale is off (accessibility or developer setting).
     */
    public static boolean isAnimationEnabled() {
        float scale = Settings.Global.getFloat(instance.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale != 0f;
    }

    public static boolean animationsEnabled() {
        return isAnimationEnabled();
    }

    /**
     * Applies the "pref_key_dark_mode" setting: dark, light, or the system's choice.
     */
    public static void applyNightMode() {
        if (instance == null) {
            return;
        }
        String value = instance.getPreferences().getString("pref_key_dark_mode", null);
        int mode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        if (value != null) {
            String v = value.toLowerCase(Locale.US);
            if (v.equals("1") || v.equals("yes") || v.equals("dark") || v.equals("on")) {
                mode = AppCompatDelegate.MODE_NIGHT_YES;
            } else if (v.equals("2") || v.equals("no") || v.equals("light") || v.equals("off")) {
                mode = AppCompatDelegate.MODE_NIGHT_NO;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public boolean isChatEnabled() {
        return getPreferences().getBoolean("chat_enabled", false);
    }

    // ---- toasts ----

    /**
     * Shows a short toast on the main thread; a null or empty text shows nothing.
     */
    public static void showToast(final CharSequence text) {
        if (instance == null || text == null || text.length() == 0) {
            return;
        }
        final Context context = instance;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        if (instance != null) {
            showToast(instance.getString(resId));
        }
    }

    public static void showToastText(CharSequence text) {
        showToast(text);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(int resId) {
        showToast(resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(text);
    }

    public static void showMessageText(CharSequence text) {
        showToast(text);
    }

    public static void showError(CharSequence text) {
        showToast(text);
    }

    public static void showErrorMessage(CharSequence text) {
        showToast(text);
    }

    public static void k(int resId) {
        showToast(resId);
    }

    public static void l(CharSequence text) {
        showToast(text);
    }

    /**
     * Tells the user that the request needs an internet connection.
     */
    public static void showNoConnection(Context context) {
        showToast(R.string.no_internet_connection);
    }

    public static void showNoConnectionMessage(Context context) {
        showNoConnection(context);
    }

    public static void showNoNetwork(Context context) {
        showNoConnection(context);
    }

    public static void showNoNetworkMessage(Context context) {
        showNoConnection(context);
    }

    public static void showOfflineMessage(Context context) {
        showNoConnection(context);
    }

    public static void showNoInternetMessage(Context context) {
        showNoConnection(context);
    }

    public static void showNoInternetDialog(Context context) {
        showNoConnection(context);
    }

    public static void showNetworkError(Context context) {
        showNoConnection(context);
    }

    // ---- conversion events (sent to Adjust by MyApplication) ----

    public abstract void trackEvent(AnalyticsEvent event, EventProperty... properties);

    /**
     * Sends the event with revenue in the given currency when both are non-null.
     */
    public abstract void trackEventWithRevenue(AnalyticsEvent event, Double revenue, String currency, EventProperty... properties);

    public abstract boolean isDebugBuild();

    public abstract void trackAddToCart(Long vintageId, int quantity, Long marketPriceId);

    public void logEvent(AnalyticsEvent event, EventProperty... properties) {
        trackEvent(event, properties);
    }

    public void trackConversion(AnalyticsEvent event, EventProperty... properties) {
        trackEvent(event, properties);
    }

    public void handleSessionEvent(AnalyticsEvent event) {
        trackEvent(event);
    }

    public void trackRevenueEvent(AnalyticsEvent event, Double revenue, String currency, EventProperty... properties) {
        trackEventWithRevenue(event, revenue, currency, properties);
    }

    public void onItemAddedToCart(Long vintageId, int quantity, Long marketPriceId) {
        trackAddToCart(vintageId, quantity, marketPriceId);
    }

    public void onAddedToCart(Long vintageId, int quantity, Long marketPriceId) {
        trackAddToCart(vintageId, quantity, marketPriceId);
    }
}
