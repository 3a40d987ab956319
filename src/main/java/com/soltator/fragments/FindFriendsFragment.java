package com.soltator.fragments;

import app.fragments.callbacks.HiltFindFriendsFragment;
import app.search.SearchTab;

/**
 * This fragment is responsible for find friends screen
 */
public class FindFriendsFragment extends HiltFindFriendsFragment implements SearchTab {

    /** The search was submitted from the keyboard: searches for the current text at once. */
    @Override
    public void onRequestSearch() {
        onQueryTextChange(this.searchQuery);
    }
}
