package com.soltator.fragments;

import app.fragments.callbacks.HiltFindFriendsFragment;

/**
 * This fragment is responsible for find friends screen
 */
public class FindFriendsFragment extends HiltFindFriendsFragment {
}
