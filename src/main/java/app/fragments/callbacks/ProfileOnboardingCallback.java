/*
 * Lets an implementer receive a profile onboarding pager fragment handed to it.
 */
package app.fragments.callbacks;

import com.soltator.fragments.ProfileOnboardingPagerFragment;

public interface ProfileOnboardingCallback {
   void injectProfileOnboardingPagerFragment(ProfileOnboardingPagerFragment fragment);
}
