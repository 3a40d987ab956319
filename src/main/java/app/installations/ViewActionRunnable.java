/*
 * Runs one deferred action chosen by type against a target object, reading flag as that action's
 * argument. Each run performs a single branch with values fixed at construction: a token request,
 * a lifecycle-gated display call, a visibility swap, or a choice between finishing and listening.
 */
package app.installations;

import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;

import pritaro.CheckoutBaseActivity;

import com.google.firebase.installations.FirebaseInstallations;

import com.soltator.activities.VintageDetailsActivity;
import com.soltator.fragments.ProfileOnboardingPagerFragment;
import com.soltator.wine_adventure.activities.MerchandizingPritaroActivity;
import android.view.View;

/**
 * The type picks the target's class: 0 is FirebaseInstallations, 1 is VintageDetailsActivity, 2 is
 * ProfileOnboardingPagerFragment, and any other value is MerchandizingPritaroActivity. A mismatched
 * target throws ClassCastException.
 */
public final class ViewActionRunnable implements Runnable {
    /**
     * Argument for the chosen branch: force refresh for the token call, the value passed to
     * showPritaro, the visibility switch, or finish versus attach listener.
     */
    public final boolean flag;
    public final int type;
    public final Object target;

    public ViewActionRunnable(int type, Object object, boolean boolArg) {
        this.type = type;
        this.target = object;
        this.flag = boolArg;
    }

    @Override
    public final void run() {
        boolean boolArg = this.flag;
        Object object = this.target;
        switch (this.type) {
            case 0:
                ((FirebaseInstallations) object).getToken(boolArg);
            break;
            case 1:
                VintageDetailsActivity activityConstants = (VintageDetailsActivity) object;
                int marker = VintageDetailsActivity.DEFAULT_INT;
                // Showing is skipped unless the activity is at least RESUMED, so a run that
                // arrives while the activity is paused or not yet resumed does nothing.
                if (activityConstants.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    CheckoutBaseActivity.showPritaro(activityConstants, activityConstants.binding.getRoot(), activityConstants.adventureChallenges, boolArg, null);
                }
            break;
            case 2:
                ProfileOnboardingPagerFragment profileOnboardingPagerFragment = (ProfileOnboardingPagerFragment) object;
                // True swaps the action button for the completion text.
                profileOnboardingPagerFragment.actionButton.setVisibility(boolArg ? View.GONE : View.VISIBLE);
                profileOnboardingPagerFragment.completeText.setVisibility(boolArg ? View.VISIBLE : View.GONE);
            break;
            default:
                // True finishes the activity through supportFinishAfterTransition, letting a
                // return transition play; false attaches appBarListener to the app bar's offset
                // changes.
                if (boolArg) {
                    Bitmap bitmap = MerchandizingPritaroActivity.sharedBitmap;
                    ((MerchandizingPritaroActivity) object).supportFinishAfterTransition();
                } else {
                    ((MerchandizingPritaroActivity) object).binding.appBar.addOnOffsetChangedListener(((MerchandizingPritaroActivity) object).appBarListener);
                }
            break;
        }
    }
}
