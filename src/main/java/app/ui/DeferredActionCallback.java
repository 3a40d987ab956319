/*
 * Runs a deferred refresh once signals are ready. The target object is cast by mode: 0 refreshes
 * the main tabs and title, and any other mode refreshes onboarding visibility on a merchandizing
 * list fragment.
 */
package app.ui;

import app.campaign.SignalManager;
import app.fragments.MerchandizingListFragment;

import com.soltator.activities.MainTabActivity;

public final class DeferredActionCallback implements SignalManager.OnSignalsReadyListener {
    public final int mode;
    public final Object target;

    public DeferredActionCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onSignalsReady() {
        Object obj = this.target;
        // A target whose type does not match its mode fails with ClassCastException.
        switch (this.mode) {
            case 0:
                ((MainTabActivity) obj).refreshTabsAndTitle();
                return;
            default:
                MerchandizingListFragment.refreshOnboardingVisibility((MerchandizingListFragment) obj);
                return;
        }
    }
}
