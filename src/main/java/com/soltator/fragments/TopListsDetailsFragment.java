package com.soltator.fragments;

import app.fragments.callbacks.HiltFragmentBase;

/**
 * Adds nothing; all behaviour comes from HiltFragmentBase.
 */
public class TopListsDetailsFragment extends HiltFragmentBase {



}
