/*
 * Hosts FindFriendsFragment under a toolbar search action. Text changes in the SearchView go to a
 * Debouncer, together with whether a friend source is selected. Expanding the search shows the
 * fragment's pills row. Collapsing it either restores the default adapter sections or reruns the
 * search for the selected source. Activity and Facebook results are forwarded to the fragment. The
 * activity also gives the no-match and no-friends adapters the current search term and network
 * name. Menu listeners use friendsFragment, so onCreate must find the fragment before the menu is
 * built.
 */
package com.soltator.activities;

import app.adapters.PillsAdapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import app.callbacks.CallbackDispatcher;

import com.soltator.fragments.FindFriendsFragment;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import app.ui2.Debouncer;

import org.json.JSONObject;

import app.social.NoFriendsAdapter;
import app.social.NoMatchesAdapter;

import util.DensityUtils;

import soltator.web.app.R;

/**
 * This Activity allows to search friends
 */
public class FindFriendsActivity
    extends BaseFragmentActivity
    implements NoMatchesAdapter.NoMatchesListener,
    NoFriendsAdapter.NoFriendsDataSource {
  public FindFriendsFragment friendsFragment;
  public SearchView searchView;
  public MenuItem searchMenuItem;
  public Debouncer friendsSearcher;
    public static final int zeroCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the fragment sees results for requests started through
        // this activity.
        friendsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }
        friendsFragment = (FindFriendsFragment) getSupportFragmentManager().findFragmentById(R.id.find_friends);
        // Created once per activity; every query change goes through it.
        friendsSearcher = new Debouncer(new CallbackDispatcher(this,19));


    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.new_find_friends, menu);
    searchMenuItem = menu.findItem(R.id.action_search);
    searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
      @Override public boolean onMenuItemActionExpand(MenuItem item) {

        // The pills row is animated in only if it is currently hidden.
        if (friendsFragment.pillsRecyclerView.getVisibility() == View.GONE) {
          AnimationUtils.showView(friendsFragment.pillsRecyclerView);
        }

        return true;
      }
      @Override public boolean onMenuItemActionCollapse(MenuItem item) {

        // Without a linked account, collapsing hides the pills row again and shows the adapter
        // title.
        if (!DensityUtils.hasLinkedAccount()) {
          if (friendsFragment.pillsRecyclerView.getVisibility() == View.VISIBLE) {
            AnimationUtils.hideView(friendsFragment.pillsRecyclerView);
          }
          friendsFragment.friendsAdapter.setTitleVisible(true);
        }

        // With no friend source selected, the default stats and users sections return and the
        // items are cleared. Otherwise the current query is searched again for that source.
        if (friendsFragment.friendSource == null) {
          friendsFragment.friendsAdapter.setStatsVisible(true);
          friendsFragment.friendsAdapter.setUsersVisible(true);
          friendsFragment.friendsAdapter.clearItems();
        } else {
          friendsFragment.updateSearch(searchView.getQuery().toString());
        }

        return true;
      }
    });
    searchView = (SearchView) searchMenuItem.getActionView();
      // Colors the query text, sets the hint and keeps the field expanded. clearFocus stops the
      // keyboard opening when the menu appears.
      SearchView.SearchAutoComplete searchTextView = searchView.findViewById(R.id.search_src_text);
    searchTextView.setTextColor(getResources().getColor(R.color.glass_bright_247));
    searchView.setQueryHint(getString(R.string.search_friends));
    searchView.setIconifiedByDefault(false);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.clearFocus();
    ImageView crossIcon = searchView.findViewById(R.id.search_close_btn);
    crossIcon.setImageResource(R.drawable.ic_close_gray_24dp);



    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        // Submitting is consumed and does nothing; searches run only from text changes.
        return true;
      }
      @Override public boolean onQueryTextChange(String query) {
            // Returning false leaves the SearchView's default handling in place.
            friendsSearcher.schedule(query, friendsFragment.friendSource != null);
        return false;
      }
    });
    return true;
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    if (android.R.id.home == item.getItemId()) {
      // Home finishes with any exit transition instead of navigating up.
      supportFinishAfterTransition();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  /**
   * Passes the Facebook result on to the fragment.
   */
  @Override
  public void onFacebookLoginResult(JSONObject json, boolean success) {
    friendsFragment.loadFacebookFriends(json, success);
  }

  @Override public void onTryNewSearch() {
    if (searchView != null) {
      // Clearing the query fires onQueryTextChange with an empty string. Submit is a no-op here,
      // so the debouncer gets that empty query.
      searchView.setQuery("", true);
    }
  }
  @Override public String getSearchTerm() {
    // Returns an empty string rather than null when there is no SearchView or the query is empty.
    return (searchView != null && !TextUtils.isEmpty(searchView.getQuery())) ? searchView.getQuery()
        .toString() : "";
  }
    @Override public String getNetworkName() {
        PillsAdapter.FriendSource source = friendsFragment.friendSource;
        // Returns the selected source's title, or an empty string when no source is selected.
        return (source != null) ? getString(source.titleRes) : "";
    }
}
