/*
 * Shows social-network users as list rows with a photo, a name, a rating count or privacy note,
 * and a follow button whose look depends on the relationship and the profile's visibility. getView
 * stores each row's position under R.id.position on the clickable views and makes this adapter
 * their click listener. onClick reads that position back. Taps on the row body go straight to the
 * host; taps on the follow controls are wrapped in a ClickTask and passed to
 * GuestRegistrationGate.ensureVerified. The host must be an AppCompatActivity that also implements
 * UserActionListener.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch6.ClickTask;
import listeners.UserActionListener;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.ui2.DateFormats;
import app.ui2.GuestRegistrationGate;

import androidx.collection.LongSparseArray;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

public final class SocialFriendsAdapter extends BaseAdapter implements View.OnClickListener
{
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Receives row taps. The constructor also casts it to AppCompatActivity to reach the
     * application context.
     */
    public final UserActionListener host;
    public final ArrayList<UserBackend> users;
    public final LongSparseArray<Integer> positionMap;
    /**
     * 10dp converted to pixels once, then used as the follow button's left and right padding in
     * each relationship state.
     */
    public final int padding;
    public static int instanceCounter;
    
    public SocialFriendsAdapter(final UserActionListener host, final ArrayList<UserBackend> users) {
        this.positionMap = new LongSparseArray<>();
        this.users = users;
        this.host = host;
        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.context = ((AppCompatActivity)this.host).getApplicationContext();
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        final SimpleDateFormat simpleDateFormat = DateFormats.DEFAULT_FORMAT;
        this.padding = (int)ViewUtils.dipToPixelNew(this.context, 10.0f);
    }
    
    public int getCount() {
        return this.users.size();
    }
    
    public Object getItem(final int position) {
        return this.users.get(position);
    }
    
    public long getItemId(final int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        SocialFriendViewHolder viewHolder;
        // Only newly inflated views get the listener on the row container; recycled views keep the
        // one they already have.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.socialmedia_friends_item, viewGroup, false);
            viewHolder = new SocialFriendViewHolder();
            viewHolder.container = (RelativeLayout)convertView.findViewById(R.id.leftlayout);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.txtFUserName);
            viewHolder.followButton = (Button)convertView.findViewById(R.id.btnFollow);
            viewHolder.descriptionView = (TextView)convertView.findViewById(R.id.txtDiscription);
            viewHolder.photoView = (ImageView)convertView.findViewById(R.id.imgUserPhoto);
            viewHolder.featuredView = (ImageView)convertView.findViewById(R.id.featured_ImageView);
            viewHolder.followLayout = (LinearLayout)convertView.findViewById(R.id.followLayout);
            viewHolder.container.setOnClickListener((View.OnClickListener)this);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (SocialFriendViewHolder)convertView.getTag();
        }
        // Resets the follow button, photo and featured badge to defaults first, so a recycled row
        // never keeps the previous user's look.
        viewHolder.followButton.setEnabled(true);
        viewHolder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
        viewHolder.followButton.setText(this.context.getString(R.string.follow));
        viewHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.cash));
        viewHolder.photoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        viewHolder.featuredView.setVisibility(View.GONE);
        // Re-attached on every bind because the follow-requested branch clears them on these same
        // views.
        viewHolder.followLayout.setOnClickListener((View.OnClickListener)this);
        viewHolder.followButton.setOnClickListener((View.OnClickListener)this);
        final UserBackend userBackend = this.users.get(position);
        // Rewritten on every bind, so a recycled view reports the position it shows now, not the
        // one it was created for.
        viewHolder.container.setTag(R.id.position, position);
        viewHolder.followLayout.setTag(R.id.position, position);
        viewHolder.followButton.setTag(R.id.position, position);
        viewHolder.featuredView.setVisibility(View.GONE);
        // Only featured users show the badge.
        if (userBackend.getIs_featured()) {
            viewHolder.featuredView.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        viewHolder.descriptionView.setGravity(Gravity.TOP | Gravity.LEFT);
        viewHolder.nameView.setText(userBackend.getAlias());
        // The description defaults to the rating count. Exactly one rating uses the singular
        // string; any other count uses the plural string, for example 0 or 5, and missing
        // statistics count as 0.
        viewHolder.descriptionView.setText((CharSequence)"");
        viewHolder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.smoke_backdrop));
        if (userBackend.statistics != null && userBackend.statistics.getRatings_count() == 1) {
            viewHolder.descriptionView.setText(String.format(this.context.getString(R.string.wine_rating), new Object[] { userBackend.statistics.getRatings_count() }));
        }
        else {
            final TextView descriptionView = viewHolder.descriptionView;
            final String string = this.context.getString(R.string.wine_ratings);
            final Object[] args = new Object[1];
            int intValue;
            if (userBackend.statistics != null) {
                intValue = userBackend.statistics.getRatings_count().intValue();
            }
            else {
                intValue = 0;
            }
            args[0] = intValue;
            descriptionView.setText(String.format(string, args));
        }
        final WineImageBackend image = userBackend.image;
        Uri small_square;
        // The URI is null when the user has no image or no variations.
        if (image != null && image.variations != null) {
            small_square = image.variations.small_square;
        }
        else {
            small_square = null;
        }
        final com.squareup.picasso.RequestCreator request = Picasso.get().load(small_square);
        request.fit();
        com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
        final com.squareup.picasso.Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
        request.transform(profileImageTransformation);
        // Loading into the reused ImageView replaces any earlier request for that view, so an old
        // user's photo does not land in a recycled row.
        request.into(viewHolder.photoView, null);
        // The button changes only when visibility is known; otherwise the default Follow look from
        // the reset stays. Branch order matters: already following wins over a pending request,
        // and a pending request wins over a private profile.
        if (userBackend.getVisibility() != null) {
            if (userBackend.relationship.getIs_followed_by_me()) {
                viewHolder.followButton.setText(this.context.getString(R.string.following));
                viewHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.glass_bright));
                viewHolder.followButton.setBackgroundResource(R.drawable.buy_button_non_inset_shape);
                viewHolder.followButton.setPadding(this.padding, 0, this.padding, 0);
            }
            else if (userBackend.relationship.getFollow_requested()) {
                viewHolder.followButton.setOnClickListener((View.OnClickListener)null);
                viewHolder.followLayout.setOnClickListener((View.OnClickListener)null);
                viewHolder.followButton.setText(this.context.getString(R.string.requested_with_ellipsis));
                viewHolder.followButton.setBackgroundResource(0);
                viewHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.smoke_backdrop));
                viewHolder.followButton.setPadding(this.padding, 0, this.padding, 0);
                if (userBackend.getVisibility() == UserVisibility.authorized) {
                    viewHolder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.cash));
                    viewHolder.descriptionView.setText(this.context.getResources().getString(R.string.private_profile));
                }
            }
            else if (userBackend.getVisibility() == UserVisibility.authorized) {
                viewHolder.followButton.setText(this.context.getString(R.string.request));
                viewHolder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                viewHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.smoke_backdrop));
                viewHolder.followButton.setPadding(this.padding, 0, this.padding, 0);
                viewHolder.descriptionView.setTextColor(this.context.getResources().getColor(R.color.cash));
                viewHolder.descriptionView.setText(this.context.getResources().getString(R.string.private_profile));
            }
            else {
                // A public profile that is not followed gets the default Follow look again, now
                // with padding.
                viewHolder.followButton.setBackgroundResource(R.drawable.follow_hollow_button_shape);
                viewHolder.followButton.setText(this.context.getString(R.string.follow));
                viewHolder.followButton.setTextColor(this.context.getResources().getColor(R.color.cash));
                viewHolder.followButton.setPadding(this.padding, 0, this.padding, 0);
            }
        }
        viewHolder.followButton.setEnabled(true);
        return convertView;
    }
    
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Clicks on any other view are ignored.
        final int id = view.getId();
        if (id != R.id.followLayout && id != R.id.btnFollow) {
            if (id == R.id.leftlayout) {
                // getView stored this tag as an Integer; the cast unboxes it into the row
                // position, which picks the user passed to the host.
                final int intValue = (int)view.getTag(R.id.position);
                final UserBackend userBackend = this.users.get(intValue);
                this.host.onUserClicked(userBackend);
            }
        }
        else {
            // Both follow controls end up here. The ClickTask carries this adapter and the tapped
            // view, so the view's position tag travels with it.
            GuestRegistrationGate.ensureVerified(this.context, new ClickTask(2, this, view));
        }
    }
    
    /**
     * Caches a row's child views in the row's tag so that rebinding does not search for them
     * again.
     */
    public static final class SocialFriendViewHolder
    {
        public Button followButton;
        public TextView descriptionView;
        public TextView nameView;
        public RelativeLayout container;
        public ImageView photoView;
        public ImageView featuredView;
        public LinearLayout followLayout;
    }
}
