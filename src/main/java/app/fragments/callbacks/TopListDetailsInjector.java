/*
 * Injection entry point a component implements to fill the dependencies of a
 * TopListsDetailsFragment.
 */
package app.fragments.callbacks;

import com.soltator.fragments.TopListsDetailsFragment;

/**
 * Injector for TopListsDetailsFragment.
 */
public interface TopListDetailsInjector {
    void injectTopListsDetailsFragment(TopListsDetailsFragment target);
}
