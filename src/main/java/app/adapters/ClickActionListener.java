/*
 * Handles a click in one of two ways, chosen by type. 0 logs a taste-profile analytics event and
 * opens the taste profile questionnaire. Any other value asks a details fragment to open the taste
 * profile.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import com.soltator.fragments.WineObjectTypeDetailsFragment;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import listeners.SafeClickListener;

public final class ClickActionListener implements SafeClickListener {
    public final int type;
    public final Object target;

    /**
     * target must match type: a TasteProfileAdapter2 for 0 and a WineObjectTypeDetailsFragment
     * otherwise, or the cast in onClick throws ClassCastException.
     */
    public ClickActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0: {
                final TasteProfileAdapter2 tasteProfileAdapter2 = (TasteProfileAdapter2) target;
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_BAND_ACTION, "Band type", "Taste Profile", "Entry point", "Bottom", "Action", "Edit wine types");
                Context context = tasteProfileAdapter2.activity;
                context.startActivity(new Intent(context, TasteProfileQuestionnaireActivity.class));
                break;
            }
            default:
                WineObjectTypeDetailsFragment fragment = (WineObjectTypeDetailsFragment) target;
                fragment.openTasteProfile();
        }
    }
}
