/*
 * Click listener on the unmatched-preview screen that logs a help event and then opens an FAQ
 * article. It runs its work in onSingleClick, which SingleClickListener invokes, and its
 * constructor passes 2000L to that superclass.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;
import com.soltator.AnalyticsProperties;
import com.soltator.SingleClickListener;
import com.soltator.activities.UnmatchedPreviewActivity;

import java.io.Serializable;

public final class SingleClickHelpListener extends SingleClickListener {

    public final UnmatchedPreviewActivity activity;
    public SingleClickHelpListener(UnmatchedPreviewActivity activity) {
        super(2000L);
        this.activity = activity;
    }


    @Override
    public final void onSingleClick(View view) {
        String value = "API - Match status";
        // The analytics value is whatever is stored under the match-status key in
        // AnalyticsProperties.values. It is cast to Serializable so the key and the value travel
        // as one argument pair.
        Object obj = AnalyticsProperties.values.get(value);
        Analytics.AnalyticsEvent help = Analytics.AnalyticsEvent.CAMERA_FLOW_ANALYZING_FEEDBACK_HELP;
        Analytics instance = Analytics.getInstance();
        Serializable[] args = new Serializable[]{value, (Serializable) obj};

        instance.track(help, args);
        String value2 = "android.intent.action.VIEW";
        String value3 = "examplecustomerservice://faq?article=NON_MATCH_SCANNING";
        // The ACTION_VIEW intent is built from a custom-scheme URI with an article query, and is
        // started from the preview activity after the event is tracked.
        Intent intent = new Intent(value2, Uri.parse(value3));
        UnmatchedPreviewActivity previewActivity = this.activity;
        previewActivity.startActivity(intent);
    }
}
