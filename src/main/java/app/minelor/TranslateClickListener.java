/*
 * Records an analytics event, then opens the translation screen for the host adapter's
 * description, passing the tapped view's position in the window as anchor extras.
 */
package app.minelor;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.TranslationActivity;

import analytics.Analytics;

/**
 * View on click listener that opens the translation of the description.
 */
public final class TranslateClickListener implements View.OnClickListener {

    public final WineDescriptionAdapter host;

    public TranslateClickListener(WineDescriptionAdapter host) {
        this.host = host;
    }

    @Override public final void onClick(View v) {
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_TRANSLATE,
                "Wine - Button - Translate");

        int[] locationValues = new int[2];
        v.getLocationInWindow(locationValues);

        Intent intent = new Intent(host.activity, TranslationActivity.class);
        intent.putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", host.description);
        intent.putExtra("BUNDLE_KEY_FROM", "");
        // Horizontal centre of the view in window coordinates, less its left padding: width 100, x
        // 40, left padding 8 gives 50 + 40 - 8 = 82.
        intent.putExtra("BUNDLE_KEY_ANCHOR_LEFT",
                v.getWidth() / 2 + locationValues[0] - v.getPaddingLeft());
        intent.putExtra("BUNDLE_KEY_ANCHOR_TOP", locationValues[1]);
        // Anchor height is the view's height plus its top padding; the top anchor is the view's
        // window y.
        intent.putExtra("BUNDLE_KEY_ANCHOR_HEIGHT",
                v.getHeight() + v.getPaddingTop());
        host.activity.startActivity(intent);
    }
}
