package com.soltator.fragments;

import app.fragments.callbacks.HiltWineListFragment;

/**
 * The most base variant of a wine list fragment.
 */

public class BaseWineListFragment extends HiltWineListFragment {
}
