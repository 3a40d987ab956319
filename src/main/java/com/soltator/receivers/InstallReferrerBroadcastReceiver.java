package com.soltator.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import analytics.Analytics;

/**
 * Receives the referrer that the store hands over when the app is installed from a campaign
 * link, and keeps its campaign ("utm_...") parameters for the analytics of the session.
 */
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    /** No flags: a referrer is kept as it comes. */
    public static final int flag = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        storeReferrer(intent.getStringExtra("referrer"));
    }

    /**
     * Reads a query string such as "utm_source=google&utm_medium=cpc" and keeps each parameter
     * whose name starts with "utm", decoded. Other parameters and a null or empty query are
     * ignored.
     */
    public static void storeReferrer(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse("referrer://install/?" + query);
        for (String key : uri.getQueryParameterNames()) {
            if (key.startsWith("utm")) {
                String value = uri.getQueryParameter(key);
                if (value != null) {
                    Analytics.utmParams.put(key, value);
                }
            }
        }
    }
}
