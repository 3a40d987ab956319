/*
 * Click handler that maps a style button's index to a fortification level and passes it, with the
 * clicked view, to the questionnaire fragment.
 */
package ixdatix.tasteprofile;

import android.view.View;

import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;

public final class PreferredStyleClickListener implements View.OnClickListener {
    public final int styleIndex;
    public final TasteProfileQuestionnairePreferredStyleFragment fragment;

    public PreferredStyleClickListener(TasteProfileQuestionnairePreferredStyleFragment fragment,
                                       int styleIndex) {
        this.styleIndex = styleIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only index 0 maps to RED; any other value, e.g. 1 or 5, falls through to DESSERT.
        switch (styleIndex) {
            case 0:
                fragment.setupStyleOptions(v, preferences.FortificationLevel.RED);
                break;
            default:
                fragment.setupStyleOptions(v, preferences.FortificationLevel.DESSERT);
        }
    }
}
