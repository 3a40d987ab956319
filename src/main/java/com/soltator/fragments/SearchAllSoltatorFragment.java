package com.soltator.fragments;

import app.fragments.callbacks.SearchAllSoltatorHiltFragment;

import app.search.SearchTab;

/**
 * All behaviour comes from SearchAllSoltatorHiltFragment; the fragment component injects its job queue (wineSearcher).
 */
public class SearchAllSoltatorFragment extends SearchAllSoltatorHiltFragment implements SearchTab {
    /** The search was submitted from the keyboard: runs the current query at once. */
    @Override
    public void onRequestSearch() {
        if (this.query != null) {
            performSearch(this);
        }
    }
}
