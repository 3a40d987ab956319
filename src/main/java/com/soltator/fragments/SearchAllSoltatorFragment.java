package com.soltator.fragments;

import app.fragments.callbacks.SearchAllSoltatorHiltFragment;

/**
 * Adds nothing; all behaviour comes from SearchAllSoltatorHiltFragment.
 */
public class SearchAllSoltatorFragment extends SearchAllSoltatorHiltFragment {

}
