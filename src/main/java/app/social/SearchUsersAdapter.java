/*
 * Binds a list of user search results, one row per user. Each row shows the name, the avatar, the
 * rating and follower counts or a private label, and follow controls. Unlike the other binders,
 * its row count comes from the users list and not from the shown flag. List changes can be
 * reported through updateCallback, which forwards each range to the shared DataBindAdapter with
 * this binder as the source, for example when a DiffUtil result is dispatched to it.
 */
package app.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.tallelia.holders.UserViewHolder;
import app.dispatch.CallbackDispatcher;

import com.mixpanel.android.mpmetrics.SharedHelpers;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class SearchUsersAdapter extends BaseBinderAdapter {

    /**
     * Replacing or changing this list needs a matching notification, either notifyAllChanged or
     * updates passed through updateCallback, before the rows can reflect it.
     */
    public List<SearchUserItem> users = new ArrayList();

    /** Passes list changes (a diff's updates) on as changes of this binder's rows. */
    public final androidx.recyclerview.widget.ListUpdateCallback updateCallback = new androidx.recyclerview.widget.ListUpdateCallback() {
        @Override
        public void onInserted(int position, int count) {
            // Positions are this binder's own row indexes; the DataBindAdapter also receives the
            // binder so it can place those rows among its other binders.
            binderContext.notifyBinderItemRangeInserted(SearchUsersAdapter.this, position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            binderContext.notifyBinderItemRangeRemoved(SearchUsersAdapter.this, position, count);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
            binderContext.notifyBinderItemMoved(SearchUsersAdapter.this, fromPosition, toPosition);
        }

        @Override
        public void onChanged(int position, int count, Object payload) {
            // The payload is dropped, so changed rows always rebind in full.
            binderContext.notifyBinderItemRangeChanged(SearchUsersAdapter.this, position, count);
        }
    };

    /** Every row may have changed, and their number too. */
    public final void notifyAllChanged() {
        notifyDataSetChanged();
    }

    public interface SearchUserItem {

        Long getId();

        String getName();

        WineImage getImage();

        UserVisibility getVisibility();

        int getFollowersCount();

        int getRatingsCount();

        UserRelationship getRelationship();

        UserStatistics getStatistics();
    }

    public static final class SearchUserViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;
        public final ToggleButton followButton;
        public final ToggleButton followRequestButton;
        public final TextView subTitle;
        public final TextView title;

        public SearchUserViewHolder(View view) {
            super(view);
            this.avatar = (ImageView) view.findViewById(R.id.user_image);
            this.title = (TextView) view.findViewById(com.facebook.R.id.title);
            this.subTitle = (TextView) view.findViewById(R.id.sub_title);
            this.followButton = (ToggleButton) view.findViewById(R.id.follow);
            this.followRequestButton = (ToggleButton) view.findViewById(R.id.follow_request);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchUserViewHolder searchUserViewHolder = (SearchUserViewHolder) holder;
        SearchUserItem searchUserItem = (SearchUserItem) this.users.get(position);
        searchUserViewHolder.title.setText(searchUserItem.getName());
        // The count both picks the plural form and fills its placeholder, and the two strings are
        // later joined with a comma and a space.
        String quantityString = this.activity.getResources().getQuantityString(R.plurals.ratings_plural, searchUserItem.getRatingsCount(), new Object[]{Integer.toString(searchUserItem.getRatingsCount())});
        String quantityString2 = this.activity.getResources().getQuantityString(R.plurals.followers_plural, searchUserItem.getFollowersCount(), new Object[]{Integer.toString(searchUserItem.getFollowersCount())});
        UserVisibility visibility = searchUserItem.getVisibility();
        UserRelationship relationship = searchUserItem.getRelationship();
        // A null relationship counts as neither requested nor followed.
        boolean followRequested = relationship != null && relationship.getFollow_requested();
        boolean following = relationship != null && relationship.getIs_followed_by_me();
        boolean authorized = UserVisibility.authorized.equals(visibility);
        // A pending follow request or authorized visibility both mark the row as private, which
        // replaces the counts with a private label, unless the user is already followed.
        boolean isPrivate = (followRequested || authorized) && !following;
        TextView textView = searchUserViewHolder.subTitle;
        ToggleButton toggleButton = searchUserViewHolder.followRequestButton;
        // For example, authorized visibility with a null relationship gives followRequested false,
        // following false and authorized true, so the row is private; the same user with
        // is_followed_by_me true is not private.
        if (isPrivate) {
            textView.setText(R.string.private_profile);
            toggleButton.setBackgroundResource(R.drawable.follow_request_button_shape);
            toggleButton.setTextColor(ContextCompat.getColor(toggleButton.getContext(), R.color.smoke_light));
        } else {
            // Only this branch sets the subtitle color; the private branch keeps whatever color
            // the view already has.
            textView.setTextColor(ContextCompat.getColor(this.activity, R.color.smoke_backdrop));
            textView.setText(quantityString + ", " + quantityString2);
            toggleButton.setBackgroundResource(R.drawable.friends_toggle_selector);
            toggleButton.setTextColor(ContextCompat.getColorStateList(this.activity, R.color.follow_button));
        }
        UserViewHolder.loadUserImage(searchUserItem.getImage(), searchUserViewHolder.avatar);
        // The listener receives the private flag computed above, not the raw follow-request state.
        searchUserViewHolder.itemView.setOnClickListener(new UserClickListener(this, searchUserItem, isPrivate));
        Long id = searchUserItem.getId();
        // The buttons are bound from the item's visibility and relationship and then given click
        // handlers, and both are rebuilt on every bind so a recycled row does not keep another
        // user's id.
        UserViewHolder.bindFollowButtons(searchUserViewHolder.followButton, searchUserViewHolder.followRequestButton, searchUserItem.getVisibility(), searchUserItem.getRelationship(), id);
        Long id2 = searchUserItem.getId();
        UserViewHolder.setFollowClickListeners(this.activity, searchUserViewHolder.followButton, searchUserViewHolder.followRequestButton, new CallbackDispatcher(this, 13), searchUserItem.getVisibility(), searchUserItem.getRelationship(), searchUserItem.getStatistics(), id2);
    }

    @Override
    public final int getItemCount() {
        // Overrides the base count, so show and hide refresh the list but do not change how many
        // rows exist.
        return this.users.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new SearchUserViewHolder(SharedHelpers.inflate(viewGroup, R.layout.search_user_item, viewGroup, false));
    }

    /**
     * The arguments come in the reverse order of the other binders' constructors, and this binder
     * starts shown.
     */
    public SearchUsersAdapter(FragmentActivity fragmentActivity, DataBindAdapter binderContext) {
        super(binderContext, fragmentActivity, true);
    }
}
