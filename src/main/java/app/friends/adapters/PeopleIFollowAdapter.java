/*
 * Builds and binds one row of a list of people the current user follows. Each item wraps one
 * friend record and, through getView, fills a cached holder with name, stats, photo, a "new" badge
 * and the follow controls; the follow state comes from a relationship object built from the record
 * and applied by a shared helper. Tapping the row's left area records the friend on the hosting
 * activity and on a static field, then opens that user's profile.
 */
package app.friends.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.CoreApplication;
import com.soltator.activities.FollowingsActivity;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.BadgeView;
import com.soltator.views.PicassoHelper;

import app.tallelia.holders.FbFriendFollowClickListener;
import app.tallelia.holders.UserViewHolder;
import app.tallelia.holders.VintageClickListener;

import listeners.FollowingsHost;

import app.picker.FollowingListItem;

import app.ui2.UriUtils;

import app.ui.helpers.WineNavigator;

import app.ui.ActivityBaseBinder;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class PeopleIFollowAdapter implements FollowingListItem, View.OnClickListener {

    /**
     * Set from the constructor's isFollowers flag; when true every row of this item shows the
     * badge.
     */
    public final boolean badgeVisible;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Handed to the follow button's click listener; the separate host field is what row taps are
     * routed to.
     */
    public final UserViewHolder.FollowChangeListener listener;
    public final FollowingsHost host;
    public final UsersFbFriends user;

    public static final class PeopleIFollowHolder {
        public ToggleButton followButton;
        public ToggleButton followRequestButton;
        public TextView nameView;
        public TextView scansView;
        public ImageView photoView;
        public BadgeView badge;
        public ImageView userTypeImage;
        public RelativeLayout leftLayout;
    }

    public PeopleIFollowAdapter(Context context, UsersFbFriends user, boolean isFollowers, FollowingsHost listener, UserViewHolder.FollowChangeListener followListener) {
        this.context = context;
        this.user = user;
        // The passed record is stamped with the value from CoreApplication.i(), so the caller's
        // object changes as well.
        user.setUser_id(CoreApplication.i());
        this.host = listener;
        this.listener = followListener;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.badgeVisible = isFollowers;
    }

    @Override // app.picker.FollowingListItem
    public int getViewType() {
        return 0;
    }

    @Override // app.picker.FollowingListItem
    public boolean isEnabled() {
        return true;
    }

    @Override // app.picker.FollowingListItem
    public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        PeopleIFollowHolder holder;
        // A row without a tag is inflated and its views looked up once; the badge is created and
        // styled only here, unlike the followers adapter, which restyles it on every bind.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.people_i_follow_item, parent, false);
            holder = new PeopleIFollowHolder();
            holder.userTypeImage = (ImageView) convertView.findViewById(R.id.userType_ImageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.badge = new BadgeView(this.context, holder.nameView);
            holder.badge.setBadgeBackgroundColor(Color.parseColor("#FF001F"));
            holder.badge.setTextColor(-1);
            holder.badge.setBadgePosition(2);
            holder.badge.setText(this.context.getString(R.string.newTxt));
            holder.scansView = (TextView) convertView.findViewById(R.id.txtScans);
            holder.photoView = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
            holder.followButton = (ToggleButton) convertView.findViewById(R.id.follow);
            holder.followRequestButton = (ToggleButton) convertView.findViewById(R.id.follow_request);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftlayout);
            convertView.setTag(holder);
        } else {
            holder = (PeopleIFollowHolder) convertView.getTag();
        }
        // This item becomes the row's click target on every bind, so a recycled row always routes
        // taps to its current user.
        holder.leftLayout.setOnClickListener(this);
        if (this.badgeVisible) {
            holder.badge.show();
        } else {
            holder.badge.hide();
        }
        // Hidden by default so a recycled row does not keep the featured badge for a user who is
        // not featured.
        holder.userTypeImage.setVisibility(View.GONE);
        UsersFbFriends u = this.user;
        if (u.getFeatured()) {
            holder.userTypeImage.setVisibility(View.VISIBLE);
            holder.userTypeImage.setBackgroundResource(R.drawable.badge_small_featured);
        }
        holder.nameView.setText(u.getAlias());
        int numberFollowers = 0;
        int wineRating = 0;
        // A getter that throws leaves the count at 0, which then counts as plural.
        try {
            numberFollowers = u.getNo_of_followers();
        } catch (Exception e) {
        }
        try {
            wineRating = u.getWine_rating();
        } catch (Exception e2) {
        }
        // Picks the singular or plural string for each count: 0 and values above 1 are plural,
        // exactly 1 is singular. For example 0 ratings and 1 follower takes wine_ratings_follower.
        // A negative count matches no branch.
        if ((wineRating > 1 || wineRating == 0) && (numberFollowers > 1 || numberFollowers == 0)) {
            holder.scansView.setText(String.format(this.context.getString(R.string.wine_ratings_followers), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if (wineRating == 1 && (numberFollowers > 1 || numberFollowers == 0)) {
            holder.scansView.setText(String.format(this.context.getString(R.string.wine_rating_followers), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if ((wineRating > 1 || wineRating == 0) && numberFollowers == 1) {
            holder.scansView.setText(String.format(this.context.getString(R.string.wine_ratings_follower), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if (wineRating == 1 && numberFollowers == 1) {
            holder.scansView.setText(String.format(this.context.getString(R.string.wine_rating_follower), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        }
        // The placeholder shows until the load completes; the request is made whatever the icon
        // URL holds.
        holder.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        String iconKeyCode = u.getIcon_url();
        RequestCreator picassoRequest = Picasso.get().load(UriUtils.parseImageUri(iconKeyCode));
        picassoRequest.fit();
        SharedHelpers.centerCrop(picassoRequest);
        picassoRequest.transform(PicassoHelper.profileImageTransformation);
        picassoRequest.into(holder.photoView, null);
        // A fresh relationship is built per bind, so no follow state carries over between users
        // sharing a row.
        UserRelationship relationship = new UserRelationship();
        // Only a pending request counts as requested here, while the followers adapter also treats
        // ignored as requested.
        relationship.setFollow_requested(RequestStatusType.pending.equals(u.getRequest_status()));
        relationship.setIs_followed_by_me(u.getIs_following());
        Long userId = u.getFriend_soltatorId();
        UserVisibility userVisibility = u.getVisibility();
        UserViewHolder.bindFollowButtons(holder.followButton, holder.followRequestButton, userVisibility, relationship, userId);
        Long friendId = u.getFriend_soltatorId();
        // Both click listeners receive both toggles and the user record, so either one can read or
        // update the pair when tapped.
        holder.followButton.setOnClickListener(new FbFriendFollowClickListener(holder.followButton, friendId, this.user, holder.followRequestButton, this.context, this.listener));
        holder.followRequestButton.setOnClickListener(new VintageClickListener(holder.followRequestButton, friendId, this.user, holder.followButton));
        return convertView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only taps on the left layout react; all other views sharing this listener are ignored.
        if (view.getId() == R.id.leftlayout) {
            // The host must be a FollowingsActivity or this cast throws.
            FollowingsActivity followingsActivity = (FollowingsActivity) this.host;
            UsersFbFriends u = this.user;
            followingsActivity.selectedFriend = u;
            // The selected friend is stored on the activity and on the shared static before any
            // navigation, so it is recorded even when no profile opens.
            ActivityBaseBinder.currentFriend = u;
            // A friend id of 0 leaves the selection recorded but opens no profile.
            if (u.getFriend_soltatorId().longValue() != 0) {
                WineNavigator.openUserProfileFull(followingsActivity, u.getFriend_soltatorId(), 2, false);
            }
        }
    }
}
