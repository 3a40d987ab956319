/*
 * Builds the list row for one UsersFbFriends record and hands it back to the list that asks for it
 * through getView. On first use it inflates the layout and caches the child views in a ViewHolder
 * stored as the view's tag, so a recycled row skips the lookups. Each bind resets the badge and
 * fills in the name, a stats line in singular or plural wording, and the photo, which Picasso
 * loads. It then wires the follow and follow-request toggles from the friend's relationship
 * fields. A tap on the left part of the row goes to the UserActionListener through onClick.
 */
package app.friends.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.tallelia.holders.FbFriendFollowClickListener;
import app.tallelia.holders.UserViewHolder;
import app.tallelia.holders.VintageClickListener;
import app.picker.FollowingListItem;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.PicassoHelper;

import listeners.UserActionListener;

import app.ui2.UriUtils;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.RequestCreator;

/**
 * One instance serves one friend and is the click listener for its own row, so handlers are
 * re-bound on every getView call.
 */
public final class FriendRowAdapter implements FollowingListItem, View.OnClickListener {
    public final Context context;
    public final UsersFbFriends friend;
    public final UserActionListener listener;
    public final UserViewHolder.FollowChangeListener actions;

    public FriendRowAdapter(Context context,
                            UsersFbFriends friend,
                            UserActionListener listener,
                            UserViewHolder.FollowChangeListener actions
    ) {
        this.context = context;
        this.friend = friend;
        this.listener = listener;
        this.actions = actions;
    }

    @Override
    public int getViewType() {
        // Every row of this class reports the same type, 0.
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view without a tag was not built here and is inflated again; a tagged view reuses its
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.people_i_follow_item, parent, false);
            holder = new ViewHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.followToggle = (ToggleButton) convertView.findViewById(R.id.follow);
            holder.followRequestToggle = (ToggleButton) convertView.findViewById(R.id.follow_request);
            holder.statsText = (TextView) convertView.findViewById(R.id.txtScans);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            // The placeholder is set only when the layout is first inflated, before any photo
            // request is made.
            holder.photoImage.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
            holder.typeImage = (ImageView) convertView.findViewById(R.id.userType_ImageView);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder may have belonged to another friend's row, so the click target is pointed at
        // this instance on each bind.
        holder.leftLayout.setOnClickListener(this);
        // The badge is hidden first so that a recycled row from a featured friend does not keep
        // it; it is shown again only when getFeatured is true.
        holder.typeImage.setVisibility(View.GONE);

        holder.nameText.setText(friend.getAlias());
        holder.statsText.setVisibility(View.VISIBLE);
        holder.typeImage.setVisibility(View.GONE);
        if (friend.getFeatured()) {
            holder.typeImage.setVisibility(View.VISIBLE);
            holder.typeImage.setBackgroundResource(R.drawable.badge_small_featured);
        }

        // If the getter throws, the count stays 0, which the wording logic below treats as plural.
        int numberOfFollowers = 0;
        try {
            numberOfFollowers = friend.getNo_of_followers();
        } catch (Exception ignored) {
        }
        int wineRating = 0;
        try {

            wineRating = friend.getWine_rating();
        } catch (Exception e) {
            Log.e(TAG, "Exception: ", e);
        }
        // Pick singular or plural wording for ratings and followers
        if (((wineRating > 1) || (wineRating == 0)) && ((numberOfFollowers > 1) || (numberOfFollowers == 0))) {
            holder.statsText.setText(String.format(context.getString(R.string.wine_ratings_followers), wineRating, numberOfFollowers));
        } else if (wineRating == 1 && ((numberOfFollowers > 1) || (numberOfFollowers == 0))) {
            holder.statsText.setText(String.format(context.getString(R.string.wine_rating_followers), wineRating, numberOfFollowers));
        } else if (((wineRating > 1) || (wineRating == 0)) && numberOfFollowers == 1) {
            holder.statsText.setText(String.format(context.getString(R.string.wine_ratings_follower), wineRating, numberOfFollowers));
        } else if (wineRating == 1 && numberOfFollowers == 1) {
            holder.statsText.setText(String.format(context.getString(R.string.wine_rating_follower), wineRating, numberOfFollowers));
        }

        String picUrl = friend.getIcon_url();
        // The icon URL goes through UriUtils, then is fitted to the view, center-cropped and given
        // the profile transformation; no completion callback is passed.
        RequestCreator imageRequest = Picasso.get().load(UriUtils.parseImageUri(picUrl));
        imageRequest.fit();
        SharedHelpers.centerCrop(imageRequest);
        Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
        imageRequest.transform(profileImageTransformation);
        imageRequest.into(holder.photoImage, null);
        // The relationship is built from the friend record only, to feed bindFollowButtons: a
        // pending request status sets follow_requested.
        UserRelationship ur = new UserRelationship();
        ur.setFollow_requested(RequestStatusType.pending.equals(friend.getRequest_status()));
        ur.setIs_followed_by_me(friend.getIs_following());

        Long userSoltatorId = this.friend.getFriend_soltatorId();
        UserVisibility visibility = this.friend.getVisibility();

        // Setup follow clickers
        UserViewHolder.bindFollowButtons(
                holder.followToggle,
                holder.followRequestToggle,
                visibility,
                ur,
                userSoltatorId
        );

        Long followTargetId = this.friend.getFriend_soltatorId();

        // Each listener gets both toggles, this one and the other, plus the friend, so a click can
        // act on the pair together.
        holder.followToggle.setOnClickListener(new FbFriendFollowClickListener(
                holder.followToggle,
                followTargetId,
                this.friend,
                holder.followRequestToggle,
                this.context,
                this.actions
        ));

        holder.followRequestToggle.setOnClickListener(new VintageClickListener(
                holder.followRequestToggle,
                followTargetId,
                this.friend,
                holder.followToggle
        ));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the left layout is registered with this listener in getView; the id check keeps
        // other views from opening the user.
        if (v.getId() == R.id.leftlayout) {
            listener.onUserClicked(this.friend);
        }
    }

    /**
     * An instance field, set when the object is constructed, so it is ready for the log call in
     * getView.
     */
    public final String TAG = FriendRowAdapter.class.getSimpleName();

    /**
     * Holds the row's child views so that a recycled row can be refilled without calling
     * findViewById again.
     */
    public static final class ViewHolder {
        public ToggleButton followToggle;
        public ToggleButton followRequestToggle;
        public TextView nameText;
        public TextView statsText;
        public ImageView photoImage;
        public ImageView typeImage;
        public RelativeLayout leftLayout;
    }

}
