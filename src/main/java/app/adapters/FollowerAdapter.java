/*
 * Builds each row of a follower or like list from LikeBasic entries, showing the user's name,
 * avatar, a featured badge, a relative time and a follow button whose label and action depend on
 * the user's visibility and relationship to the viewer. The constructor reads the stored logo and
 * featured preference once, and getView reuses them for the row that belongs to the current user.
 * getView caches child views in a FollowerViewHolder stored as the row's tag and resets every
 * field before filling it, because ArrayAdapter hands back recycled rows. A tap on the follow
 * button goes through FollowClickListener, which passes a registration gate, changes the cached
 * relationship, queues a background friend action and redraws the list.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.ui2.DateFormats;
import app.ui2.GuestRegistrationGate;
import app.locale.LocaleProvider;
import soltator.web.app.R;
import com.squareup.picasso.Picasso;

public final class FollowerAdapter extends ArrayAdapter<LikeBasic> {

    /**
     * Id used to recognise the viewer's own row; that row shows the "you" label and the stored
     * logo.
     */
    public final long currentUserId;
    /**
     * Read once at construction; when true, the viewer's own row gets the featured badge even if
     * the user object is not marked featured.
     */
    public final boolean featuredEnabled;

    /**
     * Stays null unless the logo preference holds a non-empty string, in which case the viewer's
     * row falls back to the placeholder image.
     */
    public Uri logoUri;
    /**
     * Pixel value of 15dp, applied as left and right padding of the follow button in every visible
     * state.
     */
    public final int avatarPaddingPx;

    public FollowerAdapter(Context context, ArrayList<LikeBasic> likeList, long currentUserId) {
        // ArrayAdapter inflates find_by_emails_item and writes each item's text into txtFUserName;
        // getView later overwrites that text with the alias.
        super(context, R.layout.find_by_emails_item, R.id.txtFUserName, likeList);
        this.currentUserId = currentUserId;
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        // Checking for an empty string first keeps Uri.parse from being given an empty value.
        if (!TextUtils.isEmpty(preferences.getString("pref_key_logo", ""))) {
            logoUri = Uri.parse(preferences.getString("pref_key_logo", ""));
        }
        featuredEnabled = CoreApplication.instance.getPreferences().getBoolean("pref_key_featured", false);
        SimpleDateFormat dateFormat = DateFormats.DEFAULT_FORMAT;
        avatarPaddingPx = (int) ViewUtils.dipToPixelNew(context, 15f);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The superclass creates or recycles the row, so the holder check below only decides
        // whether the child views were already looked up.
        final View safeView = super.getView(position, view, viewGroup);
        FollowerViewHolder holder;
        // A row without a tag is new; looking up its views once and storing the holder avoids
        // repeated findViewById calls on recycled rows.
        if (safeView.getTag() == null) {
            holder = new FollowerViewHolder();
            holder.nameText = safeView.findViewById(R.id.txtFUserName);
            holder.bioText = safeView.findViewById(R.id.txtDiscription);
            holder.followButton = safeView.findViewById(R.id.btnFollow);
            holder.photoView = safeView.findViewById(R.id.imgUserPhoto);
            holder.featuredBadge = safeView.findViewById(R.id.featured_ImageView);
            final View progressBar = safeView.findViewById(com.facebook.R.id.progress_bar);
            // The progress bar is hidden only when the holder is created, so a recycled row keeps
            // it hidden.
            progressBar.setVisibility(View.GONE);
            safeView.setTag(holder);

        } else {
            holder = (FollowerViewHolder) safeView.getTag();
        }
        // A null item leaves the row as the superclass produced it, with no follow button or image
        // binding.
        final LikeBasic entry = getItem(position);
        if (entry == null) {
            return safeView;
        }

        // The follow button appears only for a present user whose visibility is not none and who
        // is not the signed-in user; every other case falls through to the final else that hides
        // it.
        if (entry.user != null && !UserVisibility.none.equals(entry.user.getVisibility()) && CoreApplication.getCurrentUserId() != entry.user.getId()) {

            // Without a relationship there is no known follow state, so the button is hidden.
            if (entry.user.relationship != null) {
                // The position is stored on the button as its tag; the click itself is handled by
                // the listener, which holds the entry directly.
                holder.followButton.setTag(position);
                holder.followButton.setVisibility(View.VISIBLE);

                if (UserVisibility.all.equals(entry.user.getVisibility())) {
                    /* User has visibility All */

                    if (entry.user.relationship.getIs_followed_by_me()) {
                        holder.followButton.setText(R.string.following);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        holder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        holder.followButton.setOnClickListener(new FollowClickListener(entry));
                        // Padding is set again after each background change, since a new
                        // background drawable can replace the view's padding.
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    } else if (entry.user.relationship.getFollow_requested()) {
                        // A pending request removes the click listener, so the "requested" button
                        // does nothing when tapped.
                        holder.followButton.setOnClickListener(null);
                        holder.followButton.setText(R.string.requested_with_ellipsis);
                        holder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    } else {
                        holder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                        holder.followButton.setText(R.string.follow);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cash));
                        holder.followButton.setOnClickListener(new FollowClickListener(entry));
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    }
                } else if (UserVisibility.authorized.equals(entry.user.getVisibility())) {
                    /* User has visibility authorized */
                    if (entry.user.relationship.getIs_followed_by_me()) {
                        holder.followButton.setText(R.string.following);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        holder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        holder.followButton.setOnClickListener(new FollowClickListener(entry));
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    } else if (entry.user.relationship.getFollow_requested()) {
                        holder.followButton.setOnClickListener(null);
                        holder.followButton.setText(R.string.requested_with_ellipsis);
                        holder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.glass_bright));
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    } else {
                        holder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                        // Unlike the visibility-all case, an unfollowed user with authorized
                        // visibility is offered "request" rather than "follow".
                        holder.followButton.setText(R.string.request);
                        holder.followButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.cash));
                        holder.followButton.setOnClickListener(new FollowClickListener(entry));
                        holder.followButton.setPadding(avatarPaddingPx, 0, avatarPaddingPx, 0);
                    }
                } else {
                    // Any visibility value other than all or authorized hides the button even when
                    // a relationship exists.
                    holder.followButton.setVisibility(View.GONE);
                }
            } else {
                holder.followButton.setVisibility(View.GONE);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
        // Text, image and badge are cleared first so that values from the recycled row's previous
        // item never remain when the branches below set nothing.
        holder.nameText.setText("");
        holder.bioText.setText("");
        holder.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        holder.featuredBadge.setVisibility(View.GONE);
        /* User alias */
        String alias = null;
        boolean isLoogedInUser = false;
        Uri imageUrl = null;
        // Unlike the button check above, which uses CoreApplication.getCurrentUserId, this check
        // compares against the id given to the constructor.
        if (entry.user != null && currentUserId == entry.user.getId()) {
            alias = getContext().getString(R.string.you);
            isLoogedInUser = true;
            imageUrl = logoUri;

        } else {
            if (entry.user != null) {
                alias = entry.user.getAlias();
                // The avatar is loaded only when both the image and its variations are present;
                // otherwise imageUrl stays null and the placeholder is shown.
                if (entry.user.image != null && entry.user.image.variations != null) {
                    imageUrl = entry.user.image.variations.small_square;
                }
            }
        }
        if (!TextUtils.isEmpty(alias)) {
            holder.nameText.setText(alias);
        } else {
            holder.nameText.setText("");
        }

        if (imageUrl != null) {
            // The image is fitted to the view, center-cropped and passed through the shared
            // profile transformation before it is loaded into the avatar view.
            com.squareup.picasso.RequestCreator request = Picasso.get().load(imageUrl);
            request.fit();
            com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
            com.squareup.picasso.Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
            request.transform(profileImageTransformation);
            request.into(holder.photoView, null);
        } else {
            // Cancelling any earlier load for this recycled view keeps a late response from
            // replacing the placeholder set on the next line.
            Picasso.get().cancelRequest(holder.photoView);
            holder.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        }

        // Either condition shows the badge; the badge was already hidden above, so no else branch
        // is needed.
        if ((entry.user != null && entry.user.getIs_featured()) || (isLoogedInUser & featuredEnabled)) {
            holder.featuredBadge.setVisibility(View.VISIBLE);
            holder.featuredBadge.setBackgroundResource(R.drawable.badge_small_featured);
        }

        String createdTime = entry.created_at;
        if (createdTime != null) {
            // created_at is turned into display text with the current locale; a null timestamp
            // takes the else branch instead.
            holder.bioText.setText(com.soltator.views.TextUtils.getTime(createdTime, LocaleProvider.getInstance().getLocale(), CoreApplication.instance));
            holder.bioText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so rows with and without a time
            // keep the same height.
            holder.bioText.setVisibility(View.INVISIBLE);
        }

        return safeView;
    }

    /**
     * Holds the entry for the row it was set on; a new listener is created on each bind, so it
     * always refers to the item currently shown.
     */
    public final class FollowClickListener implements View.OnClickListener {
        public final LikeBasic like;

        public FollowClickListener(LikeBasic like) {
            this.like = like;
        }

        @Override
        public void onClick(final View v) {
            // The follow change happens only if the gate calls onSuccess; when it does not, the
            // relationship and the list stay as they were.
            GuestRegistrationGate.ensureVerified(v.getContext(), new GuestRegistrationGate.GateCallback() {
                @Override
                public void onSuccess() {
                    // Following turns into unfollowing; otherwise a user with authorized
                    // visibility gets a follow request and any other one is followed.
                    com.soltator.databasemanager.vivinomodels.UserRelationship relationship = like.user.relationship;
                    // The cached relationship is changed before the worker runs, so the redraw
                    // below shows the new state at once, without waiting for the server.
                    com.soltator.workers.SendFriendActionWorker.FriendAction action;
                    if (relationship.getIs_followed_by_me()) {
                        relationship.setIs_followed_by_me(false);
                        action = com.soltator.workers.SendFriendActionWorker.FriendAction.UNFOLLOW;
                    } else if (UserVisibility.authorized.equals(like.user.getVisibility())) {
                        relationship.setFollow_requested(true);
                        action = com.soltator.workers.SendFriendActionWorker.FriendAction.FOLLOW;
                    } else {
                        relationship.setIs_followed_by_me(true);
                        action = com.soltator.workers.SendFriendActionWorker.FriendAction.FOLLOW;
                    }
                    com.soltator.workers.SendFriendActionWorker.enqueueAction(like.user.getId(), action);
                    // Redrawing the whole list makes getView choose the button label again from
                    // the changed relationship.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Plain cache of child views, held in the row's tag so a recycled row does not look them up
     * again.
     */
    public static final class FollowerViewHolder {
        public TextView nameText;
        public TextView bioText;
        public Button followButton;
        public ImageView photoView;
        public ImageView featuredBadge;
    }
}
