/*
 * Opens the full profile of one search result when its row is tapped. It passes along a flag that
 * SearchUsersAdapter fills with the row's private state.
 */
package app.social;

import android.view.View;

import app.ui.helpers.WineNavigator;

public final class UserClickListener implements View.OnClickListener {
    public final SearchUsersAdapter owner;
    public final SearchUsersAdapter.SearchUserItem user;
    public final boolean followRequested;

    public UserClickListener(SearchUsersAdapter searchUsersAdapter, SearchUsersAdapter.SearchUserItem searchUserItem, boolean followRequested) {
        this.owner = searchUsersAdapter;
        this.user = searchUserItem;
        this.followRequested = followRequested;
    }

    @Override
    public final void onClick(View view) {
        // The item's id must be non-null because it is unboxed here, and the second argument is
        // passed as null.
        WineNavigator.openUserProfileFull(this.owner.activity, this.user.getId().longValue(), (Integer) null, this.followRequested);
    }
}
