/*
 * Pages through the items of one MixedCase, with one MixedCaseFragment per entry in its contents.
 * Each page's fragment gets, as arguments, the whole case plus its own position and the source and
 * tracking values given to the constructor. The adapter keeps the fragments currently instantiated
 * in registeredFragments, keyed by position.
 */
package app.orders;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import analytics.Analytics;

public final class MixedCasePagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Serializable> trackingArgs;
    public final MixedCase mixedCase;

    public final String source;

    public final Analytics.AnalyticsEvent trackingAction;
    /**
     * Holds only pages between instantiateItem and destroyItem, so a lookup for a page not
     * currently created gives null.
     */
    public final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public MixedCasePagerAdapter(FragmentManager fragmentManager, MixedCase mixedCase, String source, Analytics.AnalyticsEvent analyticsEvent, ArrayList<Serializable> trackingArgs) {
        super(fragmentManager);
        this.mixedCase = mixedCase;
        this.source = source;
        this.trackingAction = analyticsEvent;
        this.trackingArgs = trackingArgs;
    }

    @Override
    public final int getCount() {
        // The page count follows contents, so an empty list gives zero pages.
        return this.mixedCase.contents.size();
    }

    @Override
    public final Fragment getItem(int position) {
        SimpleDateFormat simpleDateFormat = MixedCaseFragment.dateFormat;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mixed_case", this.mixedCase);
        bundle.putInt("position", position);
        bundle.putString("source", this.source);
        bundle.putSerializable("TRACKING_EVENT_ACTION", this.trackingAction);
        bundle.putSerializable("EXTRA_TRACKING_ARGS", this.trackingArgs);
        MixedCaseFragment mixedCaseFragment = new MixedCaseFragment();
        mixedCaseFragment.setArguments(bundle);
        return mixedCaseFragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        // The superclass either reuses an existing fragment or creates one through getItem; either
        // way it is recorded under its position.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        this.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // The fragment is dropped from the map before the superclass detaches it, so the map does
        // not keep destroyed pages.
        this.registeredFragments.remove(position);
        super.destroyItem(viewGroup, position, obj);
    }
}
