/*
 * Renders a collapsible friends section whose single row holds up to four of the friends' reviews,
 * a show-all entry, or a message explaining why there are none. Callers set reviews and cutoffTime
 * before the row binds; binding reads both, and cutoffTime is unboxed, so a null value throws. The
 * current user's following count and the network state decide which empty message appears and what
 * it says.
 */
package app.reviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;

import java.util.List;

import app.pagedetail.MarketClickListener;

import user.util.UserUtils;

import soltator.web.app.R;

public final class FriendsReviewsAdapter extends CollapsibleAdapter implements TitleProvider {
    public static final int INITIAL_VALUE = 0;
    public Long vintageId;
    public Long startTime;
    public Long cutoffTime;
    public List<Review> reviews;
    public final ReviewClickListener reviewClickListener;

    public FriendsReviewsAdapter(ListBindAdapter parentAdapter, ReviewClickListener reviewClickListener) {
        super(parentAdapter);
        this.reviewClickListener = reviewClickListener;
    }

    @Override
    public final int getContentCount() {
        // The whole section is one row; the reviews are added as child views inside it rather than
        // as separate adapter items.
        return 1;
    }

    @Override
    public final int getTitleResId(Integer num) {
        return R.string.friends;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FriendsViewHolder holder = (FriendsViewHolder) viewHolder;
        long time = this.cutoffTime;
        List<Review> reviewList = this.reviews;
        // Clears children and hides both messages and show-all first, since a recycled or rebound
        // row still holds the previous state.
        holder.reviewItems.removeAllViews();
        TextView noneRatedText = holder.noneRatedText;
        noneRatedText.setVisibility(View.GONE);
        TextView notConnectedText = holder.notConnectedText;
        notConnectedText.setVisibility(View.GONE);
        User user = UserUtils.currentUser();
        if (user.getUserStatistics() != null) {
            user.getUserStatistics().getFollowings_count();
        }
        View showAll = holder.showAll;
        showAll.setVisibility(View.GONE);
        // An empty list with at least one followed user shows the none-rated message; an empty
        // list with no statistics or zero followings shows the not-connected message.
        if (reviewList.isEmpty() && user.getUserStatistics() != null && user.getUserStatistics().getFollowings_count() > 0) {
            noneRatedText.setVisibility(View.VISIBLE);
        } else if (reviewList.isEmpty()) {
            notConnectedText.setVisibility(View.VISIBLE);
        } else {
            // At most four reviews are shown inline; more reveal the "show all" entry.
            if (reviewList.size() < 5) {
                ReviewsSection.bindReviews(this.reviewClickListener, holder.reviewItems, reviewList, time);
            } else if (reviewList.size() >= 5) {
                showAll.setVisibility(View.VISIBLE);
                // For example, with 7 reviews only the first four, indices 0 to 3, are bound and
                // show-all becomes visible.
                ReviewsSection.bindReviews(this.reviewClickListener, holder.reviewItems, reviewList.subList(0, 4), time);
            }
        }
        // When the list is empty and the device is offline, both messages get the same
        // could-not-load text in place of their normal wording, and whichever one is visible shows
        // it.
        if (reviewList.isEmpty() && !app.ui.AppUtils.isNetworkConnected()) {
            noneRatedText.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            notConnectedText.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
        } else {
            noneRatedText.setText(R.string.none_have_rated);
            notConnectedText.setText(R.string.you_are_not_connected);
        }
        // Set on every bind, even while show-all is hidden.
        showAll.setOnClickListener(new MarketClickListener(this, 12));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.friends_reviews_layout, viewGroup, false);
        return new FriendsViewHolder(view);
    }

    public final class FriendsViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup reviewItems;
        public final ViewGroup showAll;
        public final TextView notConnectedText;
        public final TextView noneRatedText;

        public FriendsViewHolder(View view) {
            super(view);
            reviewItems = (ViewGroup) view.findViewById(R.id.review_items);
            showAll = (ViewGroup) view.findViewById(R.id.show_all);
            notConnectedText = (TextView) view.findViewById(R.id.you_are_not_connected);
            noneRatedText = (TextView) view.findViewById(R.id.none_have_rated);
        }
    }
}
