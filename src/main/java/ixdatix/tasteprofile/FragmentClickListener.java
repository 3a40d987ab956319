package ixdatix.tasteprofile;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltator.elbevik.fragments.OnboardingMessageFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 is an onboarding page's button; every other kind is the alternative style's
        // "rarely" answer. The fragment must match the kind, or the cast throws.
        switch (kind) {
            case 0: {
                OnboardingMessageFragment page = (OnboardingMessageFragment) fragment;
                // Without a navigator (the page was not found in the pager's host) the tap does
                // nothing.
                if (page.listener != null) {
                    page.listener.next();
                }
                break;
            }
            default:
                ((TasteProfileQuestionnaireAlternativeStyleFragment) fragment).setupChoiceClicks(v, preferences.ChoiceLevel.RARELY);
        }
    }
}
