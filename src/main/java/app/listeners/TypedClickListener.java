package app.listeners;

import android.view.View;

import app.scan.ui.ReviewViewHolder;
import app.ui.helpers.WineNavigator;

import com.soltator.databasemanager.vivinomodels.Review;

/**
 * Click listener built with an action number, a target and a payload; the action number picks
 * what a click does with them.
 */
public final class TypedClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public TypedClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 7: {
                // ReviewViewHolder: the reviewer's name or avatar opens their profile; a review
                // without a user id opens nothing.
                ReviewViewHolder holder = (ReviewViewHolder) target;
                Review review = (Review) payload;
                if (review.getUserId() != null) {
                    WineNavigator.openUserProfile(holder.activity, review.getUserId());
                }
                return;
            }
            default:
                return;
        }
    }
}
