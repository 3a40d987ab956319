package com.soltator.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's plain (non-Hilt) fragments. The subclasses use only what Fragment
 * offers.
 */
public abstract class BaseFragment extends Fragment {
}
