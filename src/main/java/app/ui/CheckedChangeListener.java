/*
 * Handles a compound button's checked change for one of two screens chosen by mode. Mode 0 records
 * the new-profile wine-offers switch state as an analytics event, and any other mode toggles which
 * style groups the taste questionnaire fragment shows. The target is cast to the type for its
 * mode, so the two must match.
 */
package app.ui;

import android.widget.CompoundButton;

import androidx.constraintlayout.widget.Group;

import analytics.Analytics;
import com.soltator.activities.NewProfileActivity;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import android.view.View;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 means target is a NewProfileActivity; any other value means it is the questionnaire
     * fragment.
     */
    public final int mode;
    public final Object target;

    public CheckedChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0: {
                NewProfileActivity newProfileActivity = (NewProfileActivity) this.target;
                newProfileActivity.eventTracker.track(Analytics.Event.NEW_PROFILE_SWITCH_RECEIVE_WINE_OFFERS, "selected", isChecked);
                return;
            }
            default: {
                TasteProfileQuestionnairePreferredStyleFragment fragment = (TasteProfileQuestionnairePreferredStyleFragment) this.target;
                // Checking "other types" shows the other styles group (optionalView) in place of
                // red, white and sparkling (auxView).
                ((Group) fragment.binding.optionalView).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                ((Group) fragment.binding.auxView).setVisibility(isChecked ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }
}
