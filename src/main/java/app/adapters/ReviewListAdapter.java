/*
 * Shows another user's reviews or wishlist (or the signed-in user's own) as wine cards in a
 * RecyclerView. Callers fill the items list, and binding draws each card through WineCardBinder.
 * onCreateViewHolder attaches the card tap and the wishlist click once per holder.
 * onBindViewHolder stores the item as the view's tag so the card tap can read it, hides every
 * optional part, then shows the date, alias, avatar and social row that the item has data for.
 * Taps on the social row open the comment feed through openComments.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;

import java.util.ArrayList;

import soltator.web.app.R;

import app.ui2.SearchSource;

import soltator.database.DatabaseHelper;

import app.locale.LocaleProvider;
import app.ui.helpers.WineCardBinder;
import app.ui.ClickDispatcher;
import app.clicks.SwitchClickListener;

public class ReviewListAdapter extends RecyclerView.Adapter<WineViewHolder> {

    /**
     * Optional; when set, the comment feed's result comes back to this fragment instead of the
     * activity starting it plainly.
     */
    public Fragment fragment;
    /**
     * Handed to WineCardBinder to decide the card's action label.
     */
    public UserVintageUnified.ActionType actionType;
    public final SearchSource listType;
    /**
     * The profile whose list is shown; compared with the signed-in user to decide whether the
     * action labels apply.
     */
    public final long userId;
    public final FragmentActivity activity;
    public final ArrayList<UserVintageUnifiedBackend> items = new ArrayList<>();

    public ReviewListAdapter(FragmentActivity activity, SearchSource listType, long id) {
        this.activity = activity;
        this.listType = listType;
        this.userId = id;
    }

    /**
     * True only when the signed-in user is found locally and their visibility is none; a missing
     * user or a null visibility gives false.
     */
    public static boolean isProfilePrivate() {
        User user = DatabaseHelper.getUserDao2().load(CoreApplication.getCurrentUserId());
        return user != null && user.getVisibility() != null && user.getVisibility().equals(UserVisibility.none);
    }

    @Override
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Opens the review's comment feed; the result goes to the fragment (request code 1007) when
     * there is one.
     */
    public final void openComments(UserVintageUnifiedBackend item) {
        android.content.Intent intent = new android.content.Intent(activity, com.soltator.activities.CommentFeedActivity.class);
        // The review id is sent only when the item has a review with an id; the activity id is
        // always sent.
        if (item.review != null && item.review.getId() != null) {
            intent.putExtra("review_id", (long) item.review.getId());
        }
        intent.putExtra("activity_id", item.activityId);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 1007);
        } else {
            activity.startActivity(intent);
        }
    }

    public final String getListTitle() {
        // Ordinals of the list's search source
        switch (listType.ordinal()) {
            case 14:
            case 16:
                return "User reviews";
            case 15:
                return "User wishlist";
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final WineViewHolder holder, int position) {
        UserVintageUnifiedBackend item = items.get(position);
        // The tag is what the card's tap listener from onCreateViewHolder reads, so it has to be
        // set again on every bind.
        holder.itemView.setTag(item);
        WineCardBinder.bindCard(holder, item, actionType, null);
        // The action labels speak of the signed-in user ("You wishlisted"): another user's rows go without.
        if (userId != CoreApplication.getCurrentUserId()) {
            holder.actionType.setText("");
        }
        // Removes the line limit so the personal note is shown in full.
        holder.personalNote.setLines(-1);
        holder.personalNote.setMaxLines(Integer.MAX_VALUE);
        // Holders are recycled, so every optional view is hidden and its listener cleared here,
        // then switched back on below only when this item has the data for it.
        holder.edit.setVisibility(View.GONE);
        holder.action.setVisibility(View.GONE);
        holder.action.setOnClickListener(null);
        holder.profileImage.setVisibility(View.GONE);
        holder.ownProfileImage.setVisibility(View.GONE);
        holder.personalInfoSection.setVisibility(View.GONE);
        holder.extra.setVisibility(View.GONE);
        holder.alias.setVisibility(View.GONE);
        holder.reviewLike.setVisibility(View.GONE);
        holder.reviewLike.setOnClickListener(null);
        holder.reviewComment.setVisibility(View.GONE);
        holder.reviewComment.setOnClickListener(null);
        // A date is shown only for a rated review: a rating of 0 or a missing date leaves it
        // hidden.
        if (item.getReviewRating() > 0F && item.getReviewDate() != null) {
            holder.extra.setVisibility(View.VISIBLE);
            holder.extra.setText(TextUtils.getTime(item.getReviewDate(), LocaleProvider.getInstance().getLocale(), holder.itemView.getContext()));
        }
        if (item.userBackend != null) {
            holder.alias.setText(ReviewViewHelper.getNameWithRatingCountText(item.userBackend.getAlias(), item.userBackend.statistics.getRatings_count()));
            holder.alias.setVisibility(View.VISIBLE);
        }
        if (item.getUserImage() != null) {
            WineCardBinder.showNonOwnerImage(holder, item.getUserImage());
        }
        // Items with an activity id get the social row. The comment button forwards to the info
        // section's click, so both open the comments through openComments.
        if (item.activityId > 0) {
            holder.personalInfoSection.setVisibility(View.VISIBLE);
            holder.personalInfoSection.setOnClickListener(v -> openComments(item));
            holder.actionType.setText("");
            holder.actionTime.setText("");
            holder.reviewLike.setVisibility(View.VISIBLE);
            holder.reviewComment.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.VISIBLE);
            holder.reviewLike.setOnClickListener(new ClickDispatcher(3, this, item));
            holder.reviewComment.setOnClickListener(v -> holder.personalInfoSection.performClick());
        }
        // The like box is checked when the like id is positive or exactly -1; a null user context
        // or like id, or a value such as 0, leaves it unchecked.
        Long likeId = item.userContext != null ? item.userContext.getLike_id() : null;
        holder.reviewLike.setChecked(likeId != null && (likeId > 0 || likeId == -1L));
    }

    @Override
    public WineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners set here are tied to the holder, not to an item, so they read their data from
        // the tag or the holder when tapped.
        WineViewHolder holder = new WineViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wine_list_item, parent, false));
        // A tap on a card opens the page of its wine (the item bound to the row is its tag).
        holder.itemView.setOnClickListener(view -> {
            // A row with no tag, or an item without a vintage, ignores the tap.
            UserVintageUnifiedBackend item = (UserVintageUnifiedBackend) view.getTag();
            if (item != null && item.vintage != null) {
                android.content.Intent intent = new android.content.Intent(activity, com.soltator.activities.VintageDetailsActivity.class);
                intent.putExtra("VINTAGE_ID", item.vintage.getId());
                activity.startActivity(intent);
            }
        });
        // Hide the "cellared" icon.
        holder.cellarAdd.setVisibility(View.GONE);
        // Hide the remove from cellar button
        holder.cellarRemove.setVisibility(View.GONE);
        // Wishlisted
        holder.wishlist.setVisibility(View.VISIBLE);
        // Wishlist taps go through SwitchClickListener with this adapter and the holder.
        holder.wishlist.setOnClickListener(new SwitchClickListener(4, this, holder));

        return holder;
    }

}
