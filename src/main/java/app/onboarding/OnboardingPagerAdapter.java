/*
 * Feeds the shop onboarding pager its pages from an OnboardingMessage picked by campaign variant.
 * The message is built once in the constructor, and its image list sets the page count. Each page
 * fragment gets the whole message, its position and whether it is the last page.
 */
package app.onboarding;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.marketmodels.OnboardingMessage;

import com.soltator.elbevik.R;
import com.soltator.elbevik.fragments.OnboardingMessageFragment;

import java.util.Arrays;

/**
 * The pages of the shop onboarding: campaign stage 1 shows the short USP (one page), every other
 * stage the extended USP pages. The last page gets the remind button.
 */
public final class OnboardingPagerAdapter extends FragmentStateAdapter {

    public final int campaignVariant;
    public final OnboardingMessage onboardingMessage;

    public OnboardingPagerAdapter(Fragment fragment, int campaignVariant) {
        super(fragment);
        this.campaignVariant = campaignVariant;
        this.onboardingMessage = messageFor(campaignVariant);
    }

    /**
     * Variant 1 gives one page; any other value, including 0, gives three pages, with images and
     * messages at matching indexes.
     */
    public static OnboardingMessage messageFor(int campaignVariant) {
        if (campaignVariant == 1) {
            return new OnboardingMessage(Arrays.asList(R.drawable.market_onboarding_short), Arrays.asList(R.string.market_onboarding_short), R.string.market_onboarding_button);
        }
        return new OnboardingMessage(
                Arrays.asList(R.drawable.market_onboarding_extended_1, R.drawable.market_onboarding_extended_2, R.drawable.market_onboarding_extended_3),
                Arrays.asList(R.string.market_onboarding_extended_1, R.string.market_onboarding_extended_2, R.string.market_onboarding_extended_3),
                R.string.market_onboarding_button);
    }

    @Override public final int getItemCount() {
        // Counts images only; messageFor keeps the image and message lists the same length.
        return onboardingMessage.imageIds.size();
    }

    @Override public final Fragment createFragment(int position) {
        // The last position is getItemCount() - 1, for example 2 of three pages, or 0 for the
        // single short page.
        return OnboardingMessageFragment.newInstance(onboardingMessage, position == getItemCount() - 1, position);
    }
}
