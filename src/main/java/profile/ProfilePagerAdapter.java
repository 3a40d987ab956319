/*
 * Serves the two tabs of a user profile's review pager: position 0 is a latest-reviews fragment
 * and any other position is a top-rated one. Each new page receives the user id and SEO name as
 * arguments, which ProfileReviewsFragment reads back in onCreate. The adapter keeps a reference to
 * the most recently built fragment of each kind.
 */
package profile;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.profile.LatestFragment;
import com.soltator.profile.TopRatedFragment;

import soltator.web.app.R;

public final class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    public final Resources resources;
    public final long userId;
    public final String userSeo;

    public LatestFragment latestFragment;
    /**
     * These fields point at the last instance getItem built. After the pager rebuilds its pages
     * they may refer to a fragment that is no longer shown.
     */
    public TopRatedFragment topRatedFragment;

    public ProfilePagerAdapter(Resources resources, FragmentManager fm, long userId, String userSeo) {
        // Behavior 0 is the setUserVisibleHint mode of FragmentStatePagerAdapter.
        super(fm, 0);
        this.resources = resources;
        this.userId = userId;
        this.userSeo = userSeo;
    }

    public int getCount() {
        return 2;
    }

    public int getItemPosition(Object object) {
        // No existing page keeps its position when the adapter
        // is refreshed, so pages are rebuilt.
        return POSITION_NONE;
    }

    public CharSequence getPageTitle(int position) {
        Resources resources2;
        int titleResId;
        // Any position other than 0, not only 1, gets the top-ratings title.
        if (position != 0) {
            resources2 = this.resources;
            titleResId = R.string.topRatingsTab;
        } else {
            resources2 = this.resources;
            titleResId = R.string.latest;
        }
        return resources2.getString(titleResId);
    }

    @Override
    public final Fragment getItem(int position) {
        String userSeo = this.userSeo;
        long userId = this.userId;
        if (position != 0) {
            int defaultTabIndex = ProfileReviewsFragment.DEFAULT_TAB_INDEX;
            Bundle bundle = new Bundle();
            // These keys must match the ones that ProfileReviewsFragment.onCreate reads.
            bundle.putLong("arg_user_id", userId);
            bundle.putString("arg_user_seo", userSeo);
            TopRatedFragment topRatedFragment2 = new TopRatedFragment();
            topRatedFragment2.setArguments(bundle);
            this.topRatedFragment = topRatedFragment2;
            return topRatedFragment2;
        }
        int firstPage = LatestFragment.FIRST_PAGE;
        Bundle bundle2 = new Bundle();
        bundle2.putLong("arg_user_id", userId);
        bundle2.putString("arg_user_seo", userSeo);
        LatestFragment latestFragment2 = new LatestFragment();
        latestFragment2.setArguments(bundle2);
        this.latestFragment = latestFragment2;
        return latestFragment2;
    }
}
