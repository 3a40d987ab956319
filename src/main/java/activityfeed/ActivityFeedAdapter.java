/*
 * Base feed-item binder that inflates a shared card layout, wires the like, comment and share
 * controls, and binds like state and counts from the local database. createViewHolder inflates
 * feed_item_base and asks a subclass, through createHolder, to fill the content frame.
 * bindViewHolder reads each item's user context and statistics by activity id, stores them on the
 * item, and updates the toggle and count views. The static helpers open the comment feed and user
 * profile screens by class name. bindUserAvatar and showOfflineDialog are shared with the click
 * and like listeners in this package, which call back into this adapter.
 */
package activityfeed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import app.click.ActionClickListener;
import app.clicks.SwitchClickListener;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.PicassoHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.RequestCreator;

/**
 * Subclasses supply the content view holder; the base class owns the frame around it.
 */
public abstract class ActivityFeedAdapter<T extends ActivityFeedAdapter.ViewHolder> extends FeedItemBinder {
    public static final int DEFAULT_FLAG;
    public final  FragmentActivity activity;
    public  ActionListener callback;

    public FeedListener listener;
    public boolean bindItem;
    /**
     * If either countsHidden or statsDisabled is true, both count views are hidden, whatever the
     * statistics say.
     */
    public boolean countsHidden = false;
    public boolean statsDisabled = false;

    static {
        DEFAULT_FLAG = 0;
    }

    public ActivityFeedAdapter(FragmentActivity fragmentActivity, DataBindAdapter activityFeedAdapterWrapper) {
        super(activityFeedAdapterWrapper);
        this.activity = fragmentActivity;
    }

    /**
     * Starts the comment feed screen by class name, so this package does not need a compile-time
     * reference to it; the id goes in the "activity_id" extra.
     */
    public static void openCommentFeed(Context context, long activityId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.activities.CommentFeedActivity");
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    /**
     * Used both by the avatar click and by comment author clicks; the user id goes in the
     * "arg_user_id" extra.
     */
    public static void openUserProfile(Context context, long userId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.profile.UserProfileActivity");
        intent.putExtra("arg_user_id", userId);
        context.startActivity(intent);
    }

    /**
     * Loads fresh database state on every bind and writes it onto the item, so the listeners later
     * read the same user_context and statistics that were shown.
     */
    public void bindViewHolder(T holder, int position) {
        ActivityItem activityItem = this.getItem(position);

        if (holder.likeToggle != null) {
            UserContext context = DatabaseHelper.getUserContextDao2().load(activityItem.id);
            activityItem.user_context = context;
            // Checked only when a user context exists and its like id is neither null nor -1; for
            // example, a like id of -1 leaves the toggle unchecked.
            holder.likeToggle.setChecked(context != null && context.getLike_id() != null && activityItem.user_context.getLike_id().longValue() != -1);
        }

        TextView likes_text_view = holder.likeCountText;
        if (likes_text_view != null) {
            TextView comments_text_view = holder.commentCountText;
            if (comments_text_view != null) {
                ActivityStatistics statistics = DatabaseHelper.getActivityStatisticsDao2().load(activityItem.id);
                activityItem.statistics = statistics;
                // Shown when either count is above zero: with likes 0 and comments 3, both views
                // are visible and the likes view shows "0".
                if (!this.countsHidden && !this.statsDisabled && statistics != null && (statistics.getLikes_count() > 0 || activityItem.statistics.getComments_count() > 0)) {
                    // Both views are always shown or hidden together.
                    likes_text_view.setVisibility(View.VISIBLE);
                    comments_text_view.setVisibility(View.VISIBLE);
                    likes_text_view.setText(String.valueOf(activityItem.statistics.getLikes_count()));
                    comments_text_view.setText(String.valueOf(activityItem.statistics.getComments_count()));
                } else {
                    likes_text_view.setVisibility(View.GONE);
                    comments_text_view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * viewGroup is the inflated card's content FrameLayout; itemRootView is the whole card, which
     * the holder wraps.
     */
    public abstract T createHolder(ViewGroup viewGroup, View itemRootView);

    public T createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_base, parent, false);
        T createHolder = createHolder((ViewGroup) view.findViewById(R.id.content), view);
        // Assumes the holder found a like toggle in the card layout. Clicks that come from binding
        // are filtered out in LikeCheckedListener.
        createHolder.likeToggle.setOnCheckedChangeListener(new LikeCheckedListener(this, createHolder));

        ActionClickListener actionClickListener = new ActionClickListener(15, this, createHolder);
        createHolder.likeCountText.setOnClickListener(actionClickListener);
        createHolder.commentCountText.setOnClickListener(actionClickListener);

        // The comment action opens the item's comment feed, like the comment count.
        createHolder.commentText.setOnClickListener(v -> openCommentFeed(v.getContext(), getItem(getAdapterPosition(createHolder.getAdapterPosition())).id));

        SwitchClickListener switchClickListener = new SwitchClickListener(23, this, createHolder);
        createHolder.shareText.setOnClickListener(switchClickListener);

        return createHolder;
    }

    /**
     * Picks the user id from userVintage when it has a non-zero user id, and otherwise from user.
     * For example, a vintage with user id 0 and a user with id 42 gives 42. Id 0 means no known
     * user: the featured badge is hidden and the avatar is not clickable. The logged-in user's own
     * avatar is never clickable.
     */
    public final void bindUserAvatar(FragmentActivity parentActivity, User user, UserVintage userVintage, View smallerCircle, ImageView avatarImageView) {
        long userId = 0;
        // At this point userId is still 0, so this tests whether the vintage has no user id.
        if (userVintage == null || userVintage.getUser_id() == userId) {
            if (user != null && user.getId() != null) {
                userId = user.getId().longValue();
            }
        } else {
            userId = userVintage.getUser_id();
        }
        boolean isCurrentLoggedInUser = userId == CoreApplication.getCurrentUserId();
        Uri imageUri = null;
        if (userId != 0) {
            if (user != null && user.getWineImage() != null && user.getWineImage().getVariation_large() != null) {
                imageUri = user.getWineImage().getVariation_large();
            }
            if (user != null && user.getIs_featured()) {
                smallerCircle.setVisibility(View.VISIBLE);
            } else {
                smallerCircle.setVisibility(View.GONE);
            }
            if (!isCurrentLoggedInUser) {
                avatarImageView.setOnClickListener(new ActivityClickListener(this, parentActivity, userId));
            } else {
                avatarImageView.setOnClickListener(null);
            }
        } else {
            smallerCircle.setVisibility(View.GONE);
            avatarImageView.setOnClickListener(null);
        }

        // Loads the large image variation, cropped to fit with the profile transformation.
        if (imageUri != null) {
            RequestCreator request = Picasso.get().load(imageUri);
            Transformation transformation = PicassoHelper.profileImageTransformation;
            request.transform(transformation);
            request.fit();
            request.centerCrop();
            request.into(avatarImageView, null);
            return;
        }
        // Cancelling first stops an earlier load into this recycled view from replacing the
        // placeholder.
        Picasso.get().cancelRequest(avatarImageView);
        avatarImageView.setImageResource(R.drawable.ic_user_placeholder_round);
    }

    /**
     * Removes any dialog already shown under the same tag in the same transaction, so only one
     * offline notice is shown at a time.
     */
    public final void showOfflineDialog() {
        FragmentManager supportFragmentManager = (this.activity).getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment findFragmentByTag = (this.activity).getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");
        if (findFragmentByTag != null) {
            transaction.remove(findFragmentByTag);
        }
        transaction.addToBackStack(null);
        NotificationDialogFragment newInstance = NotificationDialogFragment.newInstance(1000, (this.activity).getString(R.string.no_internet_connection), (this.activity).getString(R.string.you_cannot_like_and_comment_offline));
        newInstance.show(transaction, "commonnotificationDialog");
    }

    /**
     * Bridges the untyped binder call to the typed one; the holder must have come from
     * createViewHolder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((T) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return this.createViewHolder(parent);
    }


    /**
     * Each field is null when the inflated layout has no view with that id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView commentCountText;
        public final TextView likeCountText;
        public final TextView commentText;
        public final TextView shareText;
        public final ToggleButton wishlistToggle;
        public final ToggleButton likeToggle;

        public ViewHolder(View view) {
            super(view);
            this.commentText       = view.findViewById(R.id.comment);
            this.shareText         = view.findViewById(R.id.share);
            FrameLayout frameLayout = view.findViewById(R.id.content);
            this.likeToggle        = view.findViewById(R.id.like);
            this.wishlistToggle    = view.findViewById(R.id.wishlist);
            this.commentCountText  = view.findViewById(R.id.comments);
            this.likeCountText     = view.findViewById(R.id.likes);
        }

    }

    public interface FeedListener {
    }

    public interface ActionListener {
    }
}
