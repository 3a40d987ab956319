/*
 * Builds the onboarding carousel for a profile. The pager asks getCount how many pages the
 * category has. For each position, getItem asks the static stepFor which onboarding step that
 * position shows. It then creates a ProfileOnboardingPagerFragment with that step's image, title,
 * description, button text and curve drawable. The category given to the constructor is the only
 * state, and it sets both the page count and the order of steps.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.OnboardingHelper;
import com.soltator.fragments.ProfileOnboardingPagerFragment;

import soltator.web.app.R;

public final class ProfileOnboardingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Set at construction; a null category gives an empty pager, since getCount returns 0.
     */
    public final OnboardingHelper.OnboardingCategory profileType;

    public ProfileOnboardingPagerAdapter(FragmentManager fm, OnboardingHelper.OnboardingCategory profileType) {
        // The second argument is the FragmentPagerAdapter behavior flag, where 1 means only the
        // fragment on screen is moved to the resumed state.
        super(fm, 1);
        this.profileType = profileType;
    }

    // Maps a page position to its onboarding step; the first page and unknown categories show CREATE_PROFILE.
    public static OnboardingHelper.OnboardingStep stepFor(OnboardingHelper.OnboardingCategory profileType, int i) {
        // Calling equals on the enum constant keeps a null category from throwing; null matches
        // neither branch and ends at CREATE_PROFILE.
        boolean isBasic = OnboardingHelper.OnboardingCategory.BASIC.equals(profileType);
        OnboardingHelper.OnboardingStep onboardingStep = OnboardingHelper.OnboardingStep.CREATE_PROFILE;
        if (!isBasic) {
            if (OnboardingHelper.OnboardingCategory.LEVEL_UP.equals(profileType)) {
                // For LEVEL_UP, position 1 gives COMPARE_WINES, 2 gives FOLLOW_USER and 3 gives
                // WISHLIST_WINE, and every other position, including 0, gives SCAN_LIST; with four
                // pages the order is SCAN_LIST, COMPARE_WINES, FOLLOW_USER, WISHLIST_WINE.
                return i != 1 ? i != 2 ? i != 3 ? OnboardingHelper.OnboardingStep.SCAN_LIST : OnboardingHelper.OnboardingStep.WISHLIST_WINE : OnboardingHelper.OnboardingStep.FOLLOW_USER : OnboardingHelper.OnboardingStep.COMPARE_WINES;
            }
            // Any non-null category other than BASIC and LEVEL_UP still gets four pages from
            // getCount, each one CREATE_PROFILE.
            return onboardingStep;
        }
        if (i != 1) {
            // For BASIC, positions 2, 3 and 4 give SEARCH_WINE, RATE_WINE and SET_PREF, and
            // position 1 returns SCAN_LABEL below; position 0 and anything past 4 keep
            // CREATE_PROFILE, so the five pages start with profile creation.
            return i != 2 ? i != 3 ? i != 4 ? onboardingStep : OnboardingHelper.OnboardingStep.SET_PREF : OnboardingHelper.OnboardingStep.RATE_WINE : OnboardingHelper.OnboardingStep.SEARCH_WINE;
        }
        return OnboardingHelper.OnboardingStep.SCAN_LABEL;
    }

    @Override
    public final int getCount() {
        OnboardingHelper.OnboardingCategory onboardingCategory = this.profileType;
        if (onboardingCategory == null) {
            return 0;
        }
        // These counts match the positions stepFor tells apart: five for BASIC (0 to 4) and four
        // otherwise (0 to 3).
        return OnboardingHelper.OnboardingCategory.BASIC.equals(onboardingCategory) ? 5 : 4;
    }

    @Override
    public final Fragment getItem(int position) {
        OnboardingHelper.OnboardingStep stepFor = stepFor(this.profileType, position);
        // The cases are OnboardingStep ordinals, so the page built depends on that enum's
        // declaration order, and reordering its constants changes this mapping.
        switch (stepFor.ordinal()) {
            case 1:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SCAN_LABEL, R.drawable.profile_onboarding_scan, R.string.profile_onboarding_scan_label, R.string.profile_onboarding_scan_label_description, R.string.profile_onboarding_scan_label_button, R.drawable.profile_onboarding_curve_2);
            case 2:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SEARCH_WINE, R.drawable.profile_onboarding_search, R.string.profile_onboarding_search_wine, R.string.profile_onboarding_search_wine_description, R.string.profile_onboarding_search_wine_button, R.drawable.profile_onboarding_curve_3);
            case 3:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.RATE_WINE, R.drawable.profile_onboarding_rate, R.string.profile_onboarding_rate_wine, R.string.profile_onboarding_rate_wine_description, R.string.profile_onboarding_rate_wine_button, R.drawable.profile_onboarding_curve_4);
            case 4:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SET_PREF, R.drawable.profile_onboarding_prefs, R.string.profile_onboarding_set_pref, R.string.profile_onboarding_set_pref_description, R.string.profile_onboarding_set_pref_button, R.drawable.profile_onboarding_curve_5);
            case 5:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.SCAN_LIST, R.drawable.profile_onboarding_winelist, R.string.profile_onboarding_scan_list, R.string.profile_onboarding_scan_list_description, R.string.profile_onboarding_scan_list_button, R.drawable.profile_onboarding_curve_2);
            case 6:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.COMPARE_WINES, R.drawable.profile_onboarding_compare, R.string.profile_onboarding_compare_wines, R.string.profile_onboarding_compare_wines_description, R.string.profile_onboarding_compare_wines_button, R.drawable.profile_onboarding_curve_3);
            case 7:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.FOLLOW_USER, R.drawable.profile_onboarding_follow, R.string.profile_onboarding_follow_user, R.string.profile_onboarding_follow_user_description, R.string.profile_onboarding_follow_user_button, R.drawable.profile_onboarding_curve_4);
            case 8:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.WISHLIST_WINE, R.drawable.profile_onboarding_wishlist, R.string.profile_onboarding_wishlist_wine, R.string.profile_onboarding_wishlist_wine_description, R.string.profile_onboarding_wishlist_wine_button, R.drawable.profile_onboarding_curve_5);
            // Any ordinal outside 1 to 8 builds the create-profile page with the first curve
            // drawable.
            default:
                return ProfileOnboardingPagerFragment.newInstance(OnboardingHelper.OnboardingStep.CREATE_PROFILE, R.drawable.profile_onboarding_profile, R.string.profile_onboarding_create_profile, R.string.profile_onboarding_create_profile_description, R.string.profile_onboarding_create_profile_button, R.drawable.profile_onboarding_curve_1);
        }
    }
}
