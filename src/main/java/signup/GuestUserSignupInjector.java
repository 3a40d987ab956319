package signup;

import com.soltator.fragments.sisu.GuestUserSignupFragment;

/**
 * Injection entry point for GuestUserSignupFragment. The fragment component fills its fields in injectGuestUserSignupFragment;
 * the fragment's Hilt base calls inject.
 */
public interface GuestUserSignupInjector {
    void injectGuestUserSignupFragment(GuestUserSignupFragment guestUserSignupFragment);

    default void inject(GuestUserSignupFragment guestUserSignupFragment) {
        injectGuestUserSignupFragment(guestUserSignupFragment);
    }
}
