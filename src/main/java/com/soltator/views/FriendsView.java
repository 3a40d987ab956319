package com.soltator.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

/**
 * A row of small overlapping friend avatars, followed by "+N" when more friends are left out.
 */
public class FriendsView extends LinearLayout {

    private static final int AVATAR_DP = 24;
    private static final int OVERLAP_DP = 6;
    /** At most this many avatars are shown by {@link #setFriends}. */
    public static final int MAX_SHOWN = 3;

    private final TextView moreView;
    private int friendsCount;

    public FriendsView(Context context) {
        this(context, null);
    }

    public FriendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        moreView = new TextView(context);
        moreView.setTextColor(ContextCompat.getColor(context, R.color.smoke));
        moreView.setPadding(Util.dpToPx(context, 4), 0, 0, 0);
        moreView.setVisibility(GONE);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds the avatar at {@code imageUri} after those shown. */
    public void addFriendImage(Uri imageUri) {
        OvalImageView avatar = new OvalImageView(getContext());
        int size = Util.dpToPx(getContext(), AVATAR_DP);
        LayoutParams params = new LayoutParams(size, size);
        if (friendsCount > 0) {
            params.leftMargin = -Util.dpToPx(getContext(), OVERLAP_DP);
        }
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatar.setImageResource(R.drawable.user_placeholder_round);
        addView(avatar, friendsCount, params);
        friendsCount++;
        if (imageUri != null) {
            Picasso.get().load(imageUri).placeholder(R.drawable.user_placeholder_round).into(avatar);
        }
    }

    /** Adds the avatar at the address {@code imageUrl}. */
    public void addFriendImage(String imageUrl) {
        addFriendImage(imageUrl == null ? null : Uri.parse(imageUrl));
    }

    /** Shows "+count" after the avatars; 0 or less shows nothing. */
    public void setMoreCount(int count) {
        if (count > 0) {
            moreView.setText("+" + count);
            moreView.setVisibility(VISIBLE);
        } else {
            moreView.setVisibility(GONE);
        }
    }

    /** How many avatars are shown. */
    public int getFriendsCount() {
        return friendsCount;
    }

    /** The "+N" is shown bold and centred, as in the newer cards. */
    public void enableNewMoreCount() {
        moreView.setTypeface(moreView.getTypeface(), android.graphics.Typeface.BOLD);
        moreView.setGravity(Gravity.CENTER);
    }

    /**
     * Shows the avatars of the first {@link #MAX_SHOWN} friends and "+N" for the others; null or
     * empty shows nothing.
     */
    public void setFriends(java.util.List<com.soltator.restmanager.vivinomodels.UserBackend> friends) {
        clear();
        if (friends == null) {
            return;
        }
        int shown = Math.min(MAX_SHOWN, friends.size());
        for (int i = 0; i < shown; i++) {
            com.soltator.restmanager.vivinomodels.UserBackend friend = friends.get(i);
            String location = friend == null || friend.image == null ? null : friend.image.getLocation();
            addFriendImage(location == null ? null : app.ui2.UriUtils.withHttpsScheme(location));
        }
        setMoreCount(friends.size() - shown);
    }

    /** Removes every avatar and the "+N". */
    public void clear() {
        removeViews(0, friendsCount);
        friendsCount = 0;
        setMoreCount(0);
    }
}
