/*
 * Binds one row, hidden until shown, offering Facebook, Twitter and Gmail as sources for finding
 * friends. Each created holder gets its own nested adapter with those three entries. Tapping an
 * entry passes the matching FriendSource to the host fragment through pickSource.
 */
package app.social;

import app.adapters.PillsAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SocialMediaAdapter;

import com.mixpanel.android.mpmetrics.SharedHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

import listeners.FriendsListHost;

public final class FollowPeopleAdapter extends BaseBinderAdapter {
    /**
     * Null when the fragment given to the constructor is not a FriendsListHost, and pickSource
     * then ignores taps.
     */
    public FriendsListHost fragment;

    public static final class SocialMediaViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView socialMedia;

        public SocialMediaViewHolder(View view) {
            super(view);
            this.socialMedia = (RecyclerView) view.findViewById(R.id.social_media);
        }
    }

    /**
     * Nothing to bind: the row's content and click handlers are set once in onCreateViewHolder and
     * do not vary by position.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View view = SharedHelpers.inflate(viewGroup, R.layout.follow_people_you_know, viewGroup, false);
        SocialMediaViewHolder socialMediaViewHolder = new SocialMediaViewHolder(view);
        // A fresh nested adapter is built for every created holder, so holders do not share their
        // entries.
        SocialMediaAdapter socialMediaAdapter = new SocialMediaAdapter(this.activity);
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_facebook_selected_24dp, R.string.facebook, v -> pickSource(PillsAdapter.FriendSource.FACEBOOK)));
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_twitter_selected_24dp, R.string.twitter, v -> pickSource(PillsAdapter.FriendSource.TWITTER)));
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_gmail_selected_24pt, R.string.gmail, v -> pickSource(PillsAdapter.FriendSource.GOOGLE)));
        socialMediaViewHolder.socialMedia.setAdapter(socialMediaAdapter);
        return socialMediaViewHolder;
    }

    /** Shows the friends from this network on the host screen, when there is one. */
    public final void pickSource(PillsAdapter.FriendSource source) {
        if (this.fragment != null) {
            this.fragment.setFriendSource(source);
        }
    }

    public FollowPeopleAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity, Fragment hostFragment) {
        // Starts hidden, so the row appears only after show is called.
        super(binderContext, fragmentActivity, false);
        if (hostFragment instanceof FriendsListHost) {
            this.fragment = (FriendsListHost) hostFragment;
        }
    }
}
