/*
 * Starts IxdaTixMainActivity for a result with the club id under "wine_club_id"; the result comes
 * back to the caller's onActivityResult under requestCode.
 */
package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;

import analytics.Analytics;

import com.soltator.elbevik.activities.IxdaTixMainActivity;

/**
 * Opens a wine club's page from a promotion, for a result.
 */
public final class PromotionActivityStarter {

    public static void show(Activity activity, Long clubId, int bottleCount, Analytics.PromotionLocation location, int requestCode) {
        Intent intent = new Intent(activity, IxdaTixMainActivity.class);
        // A Long argument picks the Serializable overload, so a null clubId is stored as null
        // rather than unboxed.
        intent.putExtra("wine_club_id", clubId);
        activity.startActivityForResult(intent, requestCode);
    }
}
