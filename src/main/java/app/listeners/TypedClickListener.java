package app.listeners;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Review;

import app.scan.ui.ReviewViewHolder;
import app.ui.helpers.WineNavigator;

/**
 * A click whose action is picked by kind. Kind 7: the author's name or picture in a review row
 * (target a ReviewViewHolder, payload the Review) opens the author's profile.
 */
public final class TypedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TypedClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7: {
                ReviewViewHolder holder = (ReviewViewHolder) target;
                Review review = (Review) payload;
                // A review without an author has no profile to open.
                if (review.getUserId() != null) {
                    WineNavigator.openUserProfile(holder.activity, review.getUserId());
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown click kind " + kind);
        }
    }
}
