package com.soltator.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the search screen's result pages (SearchMyWineFragment); each page builds its own list
 * and talks to its host through its own host interface.
 */
public abstract class BaseSearchFragment extends Fragment {
}
