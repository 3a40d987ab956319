/*
 * Supplies the pages of the wine search screen: all wines at position 0, the user's wines at 1 and
 * people at 2. How many pages show depends on whether a merchant is set and on the
 * profile_modified preference. Each page fragment is recorded by position as the pager
 * instantiates it and dropped when the pager destroys it, so getFragmentAt can reach the pages
 * that are live. getPageTitle must stay in step with getItem's positions.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.activities.MyWinesActivity;
import com.soltator.activities.SearchWineActivity;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.fragments.BaseWineListFragment;
import com.soltator.fragments.FindFriendsFragment;
import com.soltator.fragments.SearchAllSoltatorFragment;

import app.fragments.callbacks.FindFriendsFragment2;
import app.fragments.callbacks.SearchAllFragment;
import app.fragments.callbacks.WineListFragment;
import app.popular.PopularCategorySections;

import java.util.HashMap;

import soltator.web.app.R;

import bundles.BundleUtils;

import app.search.SearchTab;

public final class SearchPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Position-to-fragment map of the live pages; written in instantiateItem and cleared per
     * position in destroyItem.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();

    public final Context context;
    public final Merchant merchant;
    public final PopularCategorySections.CategoryVariant popularCategory;

    public SearchPagerAdapter(FragmentManager fragmentManager, SearchWineActivity activity, Merchant merchant, PopularCategorySections.CategoryVariant popularCategory) {
        super(fragmentManager, 0);
        this.context = activity;
        this.merchant = merchant;
        this.popularCategory = popularCategory;
    }

    @Override
    public final Fragment getItem(int i) {
        // Position 1 builds the wine list with the default order clause and position 2 the friend
        // finder with empty arguments; every other position, 0 included, becomes the all-wines
        // search carrying the popular category.
        switch (i) {
            case 1: {
                String orderBy = MyWinesActivity.defaultOrderByClause;
                int listMode = WineListFragment.DEFAULT_MODE;
                Bundle bundle = BundleUtils.withString("order_by", orderBy);
                Fragment fragment = new BaseWineListFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
            case 2: {
                int flag = FindFriendsFragment2.DEFAULT_FLAG;
                Bundle bundle = new Bundle();
                Fragment fragment = new FindFriendsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
        HashMap categoryCache = SearchAllFragment.accentedWords;
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyConfigPopularCategory", popularCategory);
        Fragment fragment = new SearchAllSoltatorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null for a negative position, a position with no held page, or an
     * empty slot. Every page fragment must implement SearchTab, or the cast throws.
     */
    public final SearchTab getFragmentAt(int pos) {
        if (pos >= 0 && fragments.indexOfKey(pos) >= 0) {
            return (SearchTab) fragments.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int pos, Object object) {
        // The entry is removed before the superclass destroys the page, so getFragmentAt returns
        // null for a page that has gone.
        fragments.remove(pos);
        super.destroyItem(container, pos, object);
    }

    @Override
    public final int getCount() {
        // With a merchant only the all-wines page is shown. Otherwise the count is 3 when
        // profile_modified is true and 2 when it is false or unset, so the people page at position
        // 2 appears only in the first case.
        if (merchant != null) {
            return 1;
        } else {
            final boolean modified = CoreApplication.instance.getPreferences().getBoolean("profile_modified", false);
            return modified ? 3 : 2;
        }
    }

    @Override
    public final CharSequence getPageTitle(int pos) {
        // Titles mirror the positions used in getItem(). Position 0 falls through to all wines.
        switch (pos) {
            case 2: {
                return context.getString(R.string.people);
            }
            case 1: {
                return context.getString(R.string.my_wines);
            }
        }
        return context.getString(R.string.all_wines);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds instead of
        // calling getItem, so the returned fragment is the one recorded.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

}
