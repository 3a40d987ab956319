/*
 * Builds and binds one row of a followers list for a single friend record. The list calls getView
 * with a recycled or null row; the first call on a fresh row inflates the layout, checks that
 * every required child exists and caches a binding holder in the row's tag, and later calls reuse
 * that holder. Every bind then resets the name, stats text, photo, badge and action buttons from
 * the user before showing the ones that apply, so no state from the row's previous owner survives.
 * Click handlers built around this adapter act on the user later, for example the Allow path that
 * clears the follower request and persists the record.
 */
package app.friends.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checkout4.ClickHandler;

import app.checkout3.ClickActionHandler;
import app.checkout3.ClickDispatcher;

import app.click.ActionClickListener;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.views.BadgeView;
import com.soltator.views.FancyPriceView;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import databinding.AddToCartClickListener;

import java.text.SimpleDateFormat;

import listeners.FollowersCallback;
import listeners.UserActionListener;

import app.picker.FollowingListItem;

import app.ui2.DateFormats;
import app.ui2.UriUtils;


import app.util.ViewFinder;

import soltator.web.app.R;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class FollowersItemAdapter implements FollowingListItem {

    public final FollowersCallback callback;
    public final Context context;
    public final LayoutInflater inflater;
    public final UserActionListener listener;
    /**
     * Ten density-independent pixels converted to pixels for this context's screen density,
     * computed once in the constructor.
     */
    public final int paddingPx;
    public final UsersFbFriends user;

    public static final class FollowersItemHolder {
        public final AddToCartClickListener binding;
        public BadgeView badge;

        public FollowersItemHolder(AddToCartClickListener binding) {
            this.binding = binding;
        }
    }

    public FollowersItemAdapter(Context context, UsersFbFriends user, UserActionListener listener, FollowersCallback callback) {
        this.context = context;
        this.user = user;
        this.listener = listener;
        // Looked up from the context by its system service name; getView inflates with this
        // inflater rather than the one passed in.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
        this.paddingPx = (int) ViewUtils.dipToPixelNew(context, 10.0f);
        this.callback = callback;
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
        FollowersItemHolder holder;
        View row;
        // Labelled block so the fully bound path can break straight past both the missing-view
        // exception and the tag lookup that serves recycled rows.
        bind:
        {
            // A row with no tag was not built by this method, so it is inflated afresh rather than
            // cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = this.inflater.inflate(R.layout.followers_item, parent, false);
                // i always holds the id of the view being checked, so the exception below names
                // the first one that is missing.
                int i = R.id.barrier;
                // The barrier, buttons layout, both dividers and image layout are only checked to
                // exist; they are not handed to the binding.
                Barrier barrier = (Barrier) ViewFinder.findChildViewById(R.id.barrier, convertView);
                if (barrier != null) {
                    i = R.id.buttons_layout;
                    LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(R.id.buttons_layout, convertView);
                    if (linearLayout != null) {
                        i = R.id.divider1;
                        View divider1 = ViewFinder.findChildViewById(R.id.divider1, convertView);
                        if (divider1 != null) {
                            i = R.id.divider2;
                            View divider2 = ViewFinder.findChildViewById(R.id.divider2, convertView);
                            if (divider2 != null) {
                                i = R.id.follow;
                                ToggleButton followButton = (ToggleButton) ViewFinder.findChildViewById(R.id.follow, convertView);
                                if (followButton != null) {
                                    i = R.id.follow_request;
                                    ToggleButton followRequestButton = (ToggleButton) ViewFinder.findChildViewById(R.id.follow_request, convertView);
                                    if (followRequestButton != null) {
                                        i = R.id.image_layout;
                                        RelativeLayout imageLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.image_layout, convertView);
                                        if (imageLayout != null) {
                                            i = R.id.imgUserPhoto;
                                            ImageView userAvatar = (ImageView) ViewFinder.findChildViewById(R.id.imgUserPhoto, convertView);
                                            if (userAvatar != null) {
                                                i = R.id.leftlayout;
                                                RelativeLayout leftLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.leftlayout, convertView);
                                                if (leftLayout != null) {
                                                    i = R.id.options;
                                                    ImageView options = (ImageView) ViewFinder.findChildViewById(R.id.options, convertView);
                                                    if (options != null) {
                                                        i = R.id.txtAllow;
                                                        FancyPriceView allowButton = (FancyPriceView) ViewFinder.findChildViewById(R.id.txtAllow, convertView);
                                                        if (allowButton != null) {
                                                            i = R.id.txtIgnore;
                                                            FancyPriceView ignoreButton = (FancyPriceView) ViewFinder.findChildViewById(R.id.txtIgnore, convertView);
                                                            if (ignoreButton != null) {
                                                                i = R.id.txtScans;
                                                                TextView scanText = (TextView) ViewFinder.findChildViewById(R.id.txtScans, convertView);
                                                                if (scanText != null) {
                                                                    i = R.id.txtUserName;
                                                                    TextView userNameText = (TextView) ViewFinder.findChildViewById(R.id.txtUserName, convertView);
                                                                    if (userNameText != null) {
                                                                        i = R.id.userType_ImageView;
                                                                        ImageView userTypeBadge = (ImageView) ViewFinder.findChildViewById(R.id.userType_ImageView, convertView);
                                                                        if (userTypeBadge != null) {
                                                                            // Only the root, the two toggle buttons, photo, left
                                                                            // layout, options icon, Allow and Ignore views, the
                                                                            // two text views and the type badge go into the
                                                                            // binding.
                                                                            AddToCartClickListener b2 = new AddToCartClickListener((ConstraintLayout) convertView, followButton, followRequestButton, userAvatar, leftLayout, options, allowButton, ignoreButton, scanText, userNameText, userTypeBadge);
                                                                            FollowersItemHolder holder2 = new FollowersItemHolder(b2);
                                                                            convertView.setTag(holder2);
                                                                            row = convertView;
                                                                            holder = holder2;
                                                                            break bind;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null and the break was skipped; the message
                // carries the resource name of the id left in i.
                throw new NullPointerException("Missing required view with ID: ".concat(convertView.getResources().getResourceName(i)));
            }
            holder = (FollowersItemHolder) convertView.getTag();
            row = convertView;
        }
        // A badge is attached to the name text once per row and reused when the row is recycled.
        if (holder.badge == null) {
            holder.badge = new BadgeView(this.context, holder.binding.txtUserName);
        }
        BadgeView badge = holder.badge;
        // The badge is restyled and relabelled on every bind, including recycled rows whose badge
        // already exists.
        badge.setBadgeBackgroundColor(Color.parseColor("#FF001F"));
        badge.setTextColor(-1);
        badge.setBadgePosition(2);
        badge.setText(this.context.getString(R.string.newTxt));
        holder.binding.leftlayout.setOnClickListener(new ClickActionHandler(this, 24));
        // Both texts are cleared first so that a rating or follower count outside the cases below
        // leaves an empty line rather than the previous user's values.
        holder.binding.txtUserName.setText("");
        holder.binding.txtScans.setText("");
        UsersFbFriends u = this.user;
        holder.binding.txtUserName.setText(u.getAlias());
        // Stops any Picasso load still pending from the row's previous user so it cannot overwrite
        // this user's photo after it arrives.
        Picasso.get().cancelRequest(holder.binding.imgUserPhoto);
        holder.binding.imgUserPhoto.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        // With an empty icon URL no request is made and the placeholder set just above stays.
        if (!TextUtils.isEmpty(u.getIcon_url())) {
            String iconKeyCode = u.getIcon_url();
            RequestCreator picassoRequest = Picasso.get().load(UriUtils.parseImageUri(iconKeyCode));
            picassoRequest.fit();
            SharedHelpers.centerCrop(picassoRequest);
            picassoRequest.transform(PicassoHelper.profileImageTransformation);
            picassoRequest.into(holder.binding.imgUserPhoto, null);
        }
        // Hidden by default so a recycled row that showed the featured badge does not keep it for
        // a user who is not featured.
        holder.binding.userTypeImageView.setVisibility(View.GONE);
        if (u.getFeatured()) {
            holder.binding.userTypeImageView.setVisibility(View.VISIBLE);
            holder.binding.userTypeImageView.setBackgroundResource(R.drawable.badge_small_featured);
        }
        int wineRating = 0;
        int numberFollowers = 0;
        // A getter that throws leaves the count at 0, which then counts as plural.
        try {
            wineRating = u.getWine_rating();
        } catch (Exception e) {
        }
        try {
            numberFollowers = u.getNo_of_followers();
        } catch (Exception e2) {
        }
        // Picks the singular or plural string for each count: 0 and anything above 1 are plural,
        // exactly 1 is singular. For example 1 rating and 5 followers takes wine_rating_followers,
        // and 3 ratings with 1 follower takes wine_ratings_follower. A negative count matches no
        // branch and the text stays empty.
        if ((wineRating > 1 || wineRating == 0) && (numberFollowers > 1 || numberFollowers == 0)) {
            holder.binding.txtScans.setText(String.format(this.context.getString(R.string.wine_ratings_followers), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if (wineRating == 1 && (numberFollowers > 1 || numberFollowers == 0)) {
            holder.binding.txtScans.setText(String.format(this.context.getString(R.string.wine_rating_followers), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if ((wineRating > 1 || wineRating == 0) && numberFollowers == 1) {
            holder.binding.txtScans.setText(String.format(this.context.getString(R.string.wine_ratings_follower), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        } else if (wineRating == 1 && numberFollowers == 1) {
            holder.binding.txtScans.setText(String.format(this.context.getString(R.string.wine_rating_follower), Integer.valueOf(wineRating), Integer.valueOf(numberFollowers)));
        }
        // Hidden on each bind and shown again only when new_friend is non-null and true, so a null
        // flag counts as not new.
        badge.hide();
        if (u.getNew_friend() != null && u.getNew_friend().booleanValue()) {
            badge.show();
        }
        // All four action buttons start hidden; exactly one toggle, or both Allow and Ignore, is
        // shown below.
        holder.binding.txtIgnore.setVisibility(View.GONE);
        holder.binding.txtAllow.setVisibility(View.GONE);
        holder.binding.follow.setVisibility(View.GONE);
        holder.binding.followRequest.setVisibility(View.GONE);
        // New listeners are attached on every bind, replacing the ones left by the row's previous
        // user.
        holder.binding.txtIgnore.setOnClickListener(new app.minelor.ClickDispatcher(this, 21));
        holder.binding.txtAllow.setOnClickListener(new ClickDispatcher(this, 20));
        holder.binding.follow.setOnClickListener(new ClickHandler(this, 15));
        holder.binding.followRequest.setOnClickListener(new app.ui.listeners.ActionClickListener(this, 11));
        // A null or false follower request status means no incoming request to answer, so one
        // follow-state toggle is shown instead of Allow and Ignore.
        if (u.getFollower_request_status() == null || !u.getFollower_request_status().booleanValue()) {
            holder.binding.txtIgnore.setVisibility(View.GONE);
            // Order matters: an existing follow wins, then a pending or ignored request shows the
            // request toggle checked, then a user with authorized visibility gets an unchecked
            // request toggle, and everyone else gets an unchecked plain follow toggle.
            if (u.getIs_following()) {
                holder.binding.follow.setChecked(true);
                holder.binding.follow.setVisibility(View.VISIBLE);
            } else if (RequestStatusType.pending.equals(u.getRequest_status()) || RequestStatusType.ignored.equals(u.getRequest_status())) {
                holder.binding.followRequest.setChecked(true);
                holder.binding.followRequest.setVisibility(View.VISIBLE);
            } else if (UserVisibility.authorized.equals(u.getVisibility())) {
                holder.binding.followRequest.setChecked(false);
                holder.binding.followRequest.setVisibility(View.VISIBLE);
            } else {
                holder.binding.follow.setChecked(false);
                holder.binding.follow.setVisibility(View.VISIBLE);
            }
        } else {
            // An open incoming request shows Allow and Ignore with both follow toggles left
            // hidden.
            holder.binding.txtIgnore.setVisibility(View.VISIBLE);
            holder.binding.txtAllow.setVisibility(View.VISIBLE);
        }
        // The options listener is given the user directly, alongside this adapter.
        holder.binding.options.setOnClickListener(new ActionClickListener(17, this, u));
        return row;
    }
}
