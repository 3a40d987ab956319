/*
 * Callback through which a host receives a MerchandizingFragment instance.
 */
package app.fragments;

import com.soltator.elbevik.MerchandizingFragment;

public interface MerchandizingFragmentCallback {

    void injectMerchandizingFragment(MerchandizingFragment marketListFragment);
}
