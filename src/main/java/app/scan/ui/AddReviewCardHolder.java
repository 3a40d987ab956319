/*
 * View holder for the add-review card; it builds its item view from the add_review_card layout
 * through SharedHelpers.inflate, passing the parent and false, and exposes a fixed view type of 0.
 */
package app.scan.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

public final class AddReviewCardHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE;
    static {
        VIEW_TYPE = 0;
    }

    public AddReviewCardHolder(final ViewGroup viewGroup) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.add_review_card, viewGroup, false));
    }
}
