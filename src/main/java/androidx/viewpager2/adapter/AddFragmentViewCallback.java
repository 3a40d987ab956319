/*
 * One-time fragment lifecycle callback that waits until the view of one given fragment is created,
 * then hands that view to the adapter to add into a container. Callbacks on a FragmentManager fire
 * for all fragments it manages, so it compares the fragment first and unregisters itself once its
 * fragment's view is placed.
 */
package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class AddFragmentViewCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final  Fragment fragment;
    public final  FragmentStateAdapter adapter;
    public final  FrameLayout container;

    public AddFragmentViewCallback(FragmentStateAdapter fragmentStateAdapter, Fragment fragment, FrameLayout frameLayout) {
        super();
        this.adapter = fragmentStateAdapter;
        this.fragment = fragment;
        this.container = frameLayout;
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle bundle) {
        // Compared by identity: another fragment's view creation is ignored and the callback stays
        // registered.
        if (fragment == this.fragment) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            FragmentStateAdapter fragmentStateAdapter = this.adapter;
            fragmentStateAdapter.getClass();
            fragmentStateAdapter.addViewToContainer(view, this.container);
        }
    }
}
