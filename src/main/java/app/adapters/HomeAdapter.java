/*
 * Stacks seven section binders into one list. Callers feed user results into the
 * SearchUsersAdapter section and show or hide four other sections. setItems either replaces the
 * user list and applies a computed diff, or appends the items and refreshes the whole section.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;

import app.social.FollowPeopleAdapter;
import app.social.LoadingAdapter;
import app.social.NoFriendsAdapter;
import app.social.NoMatchesAdapter;
import app.social.PopularInCountryAdapter;
import app.social.RecommendedUsersAdapter;
import app.social.SearchUsersAdapter;
import app.social.UserDiffCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.ArrayList;
import java.util.List;

public final class HomeAdapter extends ListBindAdapter {

    public final NoFriendsAdapter loadingAdapter;
    public final NoMatchesAdapter emptyAdapter;
    public final FollowPeopleAdapter followAdapter;
    public final PopularInCountryAdapter infoAdapter;
    public final RecommendedUsersAdapter statsAdapter;
    public final SearchUsersAdapter usersAdapter;
    public final LoadingAdapter suggestionsAdapter;

    public HomeAdapter(FragmentActivity activity, Fragment fragment) {


        this.loadingAdapter = new NoFriendsAdapter(this, activity);
        this.addBinder(loadingAdapter);

        this.emptyAdapter = new NoMatchesAdapter(this, activity);
        this.addBinder(emptyAdapter);

        this.followAdapter = new FollowPeopleAdapter(this, activity, fragment);
        this.addBinder(followAdapter);

        this.infoAdapter = new PopularInCountryAdapter(this, activity);
        this.addBinder(infoAdapter);

        this.statsAdapter = new RecommendedUsersAdapter(this, activity);
        this.addBinder(statsAdapter);

        this.usersAdapter = new SearchUsersAdapter(activity, this);
        this.addBinder(usersAdapter);

        this.suggestionsAdapter = new LoadingAdapter(this, activity);
        this.addBinder(suggestionsAdapter);
    }

    /**
     * With replace, the passed list itself becomes usersAdapter.users, without a copy, and
     * UserDiffCallback compares the old and new lists so that only changed rows update through
     * updateCallback. Otherwise the items are appended and the whole section is refreshed, which
     * needs users to be non-null.
     */
    public final void setItems(ArrayList<SearchUsersAdapter.SearchUserItem> items, boolean replace) {
        if (replace) {
            List<SearchUsersAdapter.SearchUserItem> oldItems = usersAdapter.users;
            usersAdapter.users = items;
            DiffUtil.calculateDiff(new UserDiffCallback(oldItems, this.usersAdapter.users)).dispatchUpdatesTo(usersAdapter.updateCallback);
        } else {
            usersAdapter.users.addAll(items);
            usersAdapter.notifyAllChanged();
        }
    }

    public final void clearItems() {
        // Clears the current list in place, so a list handed to an earlier setItems with replace
        // is emptied too. A null list is left alone.
        List<SearchUsersAdapter.SearchUserItem> items = usersAdapter.users;
        if (items != null) {
            items.clear();
            usersAdapter.notifyAllChanged();
        }
    }

    /**
     * setTitleVisible toggles followAdapter, and the setters below toggle emptyAdapter,
     * infoAdapter and statsAdapter in that order. setUsersVisible leaves usersAdapter's rows as
     * they are.
     */
    public final void setTitleVisible(boolean visible) {
        if (visible) {
            followAdapter.show();
        } else {
            followAdapter.hide();
        }
    }

    public final void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyAdapter.show();
        } else {
            emptyAdapter.hide();
        }
    }

    public final void setStatsVisible(boolean visible) {
        if (visible) {
            infoAdapter.show();
        } else {
            infoAdapter.hide();
        }
    }

    public final void setUsersVisible(boolean visible) {
        if (visible) {
            statsAdapter.show();
        } else {
            statsAdapter.hide();
        }
    }
}
