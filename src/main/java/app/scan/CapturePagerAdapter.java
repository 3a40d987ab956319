package app.scan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.soltator.fragments.LableFragment;
import com.soltator.fragments.WineListFragment;

/**
 * The camera screen's capture pages, in pager order: 0 a wine list, 1 a single label, 2 the labels
 * of a quick compare (a label page of its own). Each page is made once and kept, so getPage
 * answers the page the pager shows.
 */
public final class CapturePagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final Fragment[] pages = new Fragment[3];

    public CapturePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return getPage(position);
    }

    /**
     * A page the fragment manager restored after a restart replaces the one made here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages[position] = fragment;
        return fragment;
    }

    /**
     * The page at position, made on first use.
     */
    public Fragment getPage(int position) {
        if (pages[position] == null) {
            pages[position] = position == 0 ? new WineListFragment() : new LableFragment();
        }
        return pages[position];
    }
}
