/*
 * Supplies one detail page per image source that is present: the user label scan, the bottle shot,
 * the region and the winery. getItemCount counts the non-null sources. typeAt maps a page position
 * to an ImageDetailsData value in the order user scan, perfect bottle, region, then winery for
 * anything after those. createFragment switches on that value's ordinal and builds the matching
 * fragment with its arguments in a Bundle.
 */
package app.adapters;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.activities.MoodImageDetailsActivity;
import com.soltator.activities.ShowImageActivity;
import com.soltator.fragments.PerfectBottleFragment;
import com.soltator.fragments.RegionImageDetailsFragment;
import com.soltator.fragments.UserScanFragment;
import com.soltator.fragments.WineryImageDetailsFragment;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

public final class ImagePagerAdapter
        extends FragmentStateAdapter {
    /**
     * The nullable source fields decide which pages exist. A null field means that page is left
     * out.
     */
    public final ShowImageActivity.CheckoutItem model;
    public final Uri bottleShotUri;
    public final Long regionId;
    public final WinerySponsorshipBackend winerySponsorship;
    public final Uri userLabelUri;
    public final Long wineryId;

    public ImagePagerAdapter(FragmentActivity fragmentActivity, Uri bottleShotUri, Uri userLabelUri, ShowImageActivity.CheckoutItem checkoutItem, Long regionId, Long wineryId, WinerySponsorshipBackend winerySponsorship) {
        super(fragmentActivity);
        this.bottleShotUri = bottleShotUri;
        this.userLabelUri = userLabelUri;
        this.model = checkoutItem;
        this.regionId = regionId;
        this.wineryId = wineryId;
        this.winerySponsorship = winerySponsorship;
    }

    @Override
    public final int getItemCount() {
        // Example: only bottleShotUri and regionId set gives 1 + 0 + 1 + 0 = 2 pages.
        return (bottleShotUri != null ? 1 : 0) + (userLabelUri != null ? 1 : 0) + (regionId != null ? 1 : 0) + (this.wineryId == null ? 0 : 1);
    }

    @Override
    public final Fragment createFragment(int position) {
        Bundle bundle;
        Fragment fragment;
        // dispatch on the position of the image type in ImageDetailsData
        switch (this.typeAt(position).ordinal()) {
            // putLong unboxes wineryId, so it must be non-null whenever a winery page is built.
            case 3:
            case 4:
                bundle = new Bundle();
                bundle.putLong("object_id", this.wineryId);
                bundle.putSerializable("ARG_WINERY_SPONSORSHIP_BACKEND", this.winerySponsorship);
                fragment = new WineryImageDetailsFragment();
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                bundle = new Bundle();
                // The receiving fragment must read this exact key spelling.
                bundle.putParcelable("user_labeL_uri", this.userLabelUri);
                bundle.putSerializable("model", this.model);
                fragment = new UserScanFragment();
                fragment.setArguments(bundle);
                return fragment;
            case 0:
                bundle = new Bundle();
                bundle.putParcelable("bottle_shot_image", this.bottleShotUri);
                bundle.putSerializable("model", this.model);
                fragment = new PerfectBottleFragment();
                fragment.setArguments(bundle);
                return fragment;
            default:
                break;
        }
        // Any ordinal not handled above falls through to the region fragment. putLong unboxes
        // regionId, so it must be non-null here.
        bundle = new Bundle();
        bundle.putLong("object_id", this.regionId);
        fragment = new RegionImageDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Counts the pages of the sources that typeAt places ahead of the given ordinal. Ordinal 0
     * counts the label page, 2 counts the label and bottle pages, and 3 and 4 add the region page
     * on top of countOf(REGION). Any other ordinal gives 0.
     */
    public final int countOf(MoodImageDetailsActivity.ImageDetailsData type) {
        switch (type.ordinal()) {
            case 0:
                return this.userLabelUri != null ? 1 : 0;
            case 2:
                return (this.bottleShotUri != null ? 1 : 0) + (this.userLabelUri != null ? 1 : 0);
            case 3:
            case 4:
                return this.countOf(MoodImageDetailsActivity.ImageDetailsData.REGION) + (this.regionId != null ? 1 : 0);
            default:
                return 0;
        }
    }

    /**
     * Example: label and region set, no bottle shot. Position 0 gives USER_SCAN and index becomes
     * 1. The bottle step is skipped, so position 1 gives REGION, and position 2 or beyond falls
     * back to WINERY_IMAGE.
     */
    public final MoodImageDetailsActivity.ImageDetailsData typeAt(int position) {
        int index = 0;
        MoodImageDetailsActivity.ImageDetailsData type;
        if (this.userLabelUri != null) {
            if (position == 0) {
                return MoodImageDetailsActivity.ImageDetailsData.USER_SCAN;
            }
            index = 1;
        }

        type = MoodImageDetailsActivity.ImageDetailsData.PERFECT_BOTTLE;
        if (this.bottleShotUri != null) {
            if (position == index) {
                return type;
            }

            ++index;
        }

        type = MoodImageDetailsActivity.ImageDetailsData.REGION;
        if (this.regionId != null && position == index) {
            return type;
        } else {
            return MoodImageDetailsActivity.ImageDetailsData.WINERY_IMAGE;
        }
    }
}
