package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A pager of fragments that keeps only the pages near the current one alive and saves the state
 * of the others. Subclasses make each page in createFragment.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** Makes the page at this position. */
    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        return createFragment(position);
    }
}
