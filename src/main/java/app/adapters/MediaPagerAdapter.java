/*
 * Backs a two-page pager. Position 1 is the camera page, and every other position gives the
 * gallery page, whose fragment is also kept in a public field. Page titles follow the same split.
 * The super call passes behavior 0, which is FragmentStatePagerAdapter's
 * BEHAVIOR_SET_USER_VISIBLE_HINT mode.
 */
package app.adapters;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.activityfeed.R;
import com.soltator.fragments.MediaStoreFragment;
import com.soltator.fragments.StoryCaptureCameraFragment;

public final class MediaPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the most recently created gallery fragment. It is null until the pager first asks for
     * that page, and it is replaced each time that page is recreated.
     */
    public MediaStoreFragment mediaStoreFragment;
    public final Resources resources;

    public MediaPagerAdapter(Resources resources, FragmentManager fragmentManager) {
        super(fragmentManager, 0);
        this.resources = resources;
    }

    @Override // androidx.fragment.app.FragmentStatePagerAdapter
    public Fragment getItem(int position) {
        // Only index 1 is tested, so with a count of 2, index 0 is the gallery.
        if (position != 1) {
            MediaStoreFragment mediaStoreFragment = new MediaStoreFragment();
            this.mediaStoreFragment = mediaStoreFragment;
            return mediaStoreFragment;
        }
        return new StoryCaptureCameraFragment();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        return 2;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int i) {
        if (i != 1) {
            return this.resources.getString(R.string.gallery);
        }
        return this.resources.getString(R.string.camera);
    }
}
