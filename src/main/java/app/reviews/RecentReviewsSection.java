/*
 * Reviews section that binds exactly like ReviewsSection but reports the recent string as its
 * header title instead of the helpful one.
 */
package app.reviews;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import soltator.web.app.R;

public final class RecentReviewsSection extends ReviewsSection {

    public RecentReviewsSection(ListBindAdapter libraryAdapter, ActivityHost host) {
        super(libraryAdapter, host);
    }

    @Override
    public final int getTitleResId(Integer position) {
        return R.string.recent;
    }
}
