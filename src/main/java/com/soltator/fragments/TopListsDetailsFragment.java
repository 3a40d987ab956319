package com.soltator.fragments;

import app.fragments.callbacks.HiltFragmentBase;

/**
 * Adds nothing; all behaviour comes from HiltFragmentBase and the top list screen it stands on.
 */
public class TopListsDetailsFragment extends HiltFragmentBase {
}
