/*
 * Starts a like or unlike when the user toggles a feed item's like button. It runs only for
 * presses by the user, and it passes the work to the guest registration gate with a
 * LikeSuccessCallback, which does the like once the user is verified.
 */
package activityfeed;

import android.widget.CompoundButton;

import activityfeed.ActivityFeedAdapter.ViewHolder;

import app.ui2.GuestRegistrationGate;

public final class LikeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewHolder viewHolder;
    public final ActivityFeedAdapter adapter;

    public LikeCheckedListener(ActivityFeedAdapter activityFeedAdapter, ViewHolder viewHolder) {
        this.adapter = activityFeedAdapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ActivityFeedAdapter activityFeedAdapter = this.adapter;
        activityFeedAdapter.getClass();
        // setChecked calls made by code, such as in bindViewHolder while binding, happen without a
        // press, so they do not start a like.
        if (compoundButton.isPressed()) {
            GuestRegistrationGate.ensureVerified(activityFeedAdapter.activity, new LikeSuccessCallback(compoundButton, this.viewHolder, activityFeedAdapter, isChecked));
        }
    }
}
