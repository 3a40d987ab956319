/*
 * Provides the onboarding row of the feed, whose content is a nested RecyclerView of three social
 * media entries. All setup happens in createViewHolder, where a new SocialMediaAdapter gets an
 * icon, a label and a click listener for each entry and is attached to the list. The bind methods
 * do nothing, so recycling never changes the row. openFindFriends launches another activity with a
 * boolean extra.
 */
package activityfeed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SocialMediaAdapter;
import app.checkout3.ClickActionHandler;
import app.ui.listeners.ActionClickListener;
import app.minelor.ClickDispatcher;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.soltator.activityfeed.R;

public final class OnboardingAdapter extends ActivityFeedAdapter {
    public static final int ITEM_TYPE_ONBOARDING = 0;

    public static final class OnboardingViewHolder extends ViewHolder {
        public final RecyclerView socialMediaList;

        public OnboardingViewHolder(View parent) {
            super(parent);
            this.socialMediaList = parent.findViewById(R.id.social_media);
        }
    }

    public OnboardingAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(activity, binderContext);
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createViewHolder(viewGroup);
    }

    @Override
    public final OnboardingViewHolder createViewHolder(ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_onboarding, viewGroup, false);
        OnboardingViewHolder onboardingViewHolder = new OnboardingViewHolder(inflate);
        // A separate SocialMediaAdapter is made for each holder, so every inflated onboarding row
        // has its own item list.
        SocialMediaAdapter socialMediaAdapter = new SocialMediaAdapter(this.activity);
        // Each entry's listener comes from a different class with its own action code (10, 22 and
        // 20), and the entries appear in the order they are added.
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_facebook_selected_24dp, R.string.facebook, new ActionClickListener(this, 10)));
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_twitter_selected_24dp, R.string.twitter, new ClickActionHandler(this, 22)));
        socialMediaAdapter.addItem(new SocialMediaAdapter.SocialMediaItem(R.drawable.ic_gmail_selected_24pt, R.string.gmail, new ClickDispatcher(this, 20)));
        onboardingViewHolder.socialMediaList.setAdapter(socialMediaAdapter);
        return onboardingViewHolder;
    }

    @Override
    public final ViewHolder createHolder(ViewGroup viewGroup, View view) {
        return null;
    }

    /**
     * The activity is started by class name string, so a renamed target class is not caught at
     * compile time. The caller's extra name becomes a boolean extra set to true.
     */
    public final void openFindFriends(String extraName) {
        // The Intent carries no action or data, only the explicit class name resolved against this
        // activity's package and the single extra.
        Intent intent = new Intent();
        intent.setClassName(this.activity, "com.soltator.activities.FindFriendsActivity");
        intent.putExtra(extraName, true);
        this.activity.startActivity(intent);
    }
}
