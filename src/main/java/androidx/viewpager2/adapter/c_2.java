package androidx.viewpager2.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Lifecycle callback tied to one fragment and the frame that should receive its view.
 */
public final class c_2 extends FragmentManager.FragmentLifecycleCallbacks {
    public final  Fragment a;
    public final  FragmentStateAdapter c;
    public final  FrameLayout b;

    public c_2(FragmentStateAdapter fragmentStateAdapter, Fragment fragment, FrameLayout frameLayout) {
        super();
        this.c = fragmentStateAdapter;
        this.a = fragment;
        this.b = frameLayout;
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View view, Bundle bundle) {
        // Callbacks for every other fragment in the manager are ignored.
        if (fragment == this.a) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(this);
            FragmentStateAdapter fragmentStateAdapter = this.c;
            // Fails with a NullPointerException if the adapter is null, before the view is passed
            // on.
            fragmentStateAdapter.getClass();
            fragmentStateAdapter.addViewToContainer(view, this.b);
        }
    }
}
