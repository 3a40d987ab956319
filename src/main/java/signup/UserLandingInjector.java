package signup;

import com.soltator.fragments.sisu.UserLandingFragment;

/**
 * Injection entry point for UserLandingFragment. The fragment component fills its fields in injectUserLandingFragment;
 * the fragment's Hilt base calls inject.
 */
public interface UserLandingInjector {
    void injectUserLandingFragment(UserLandingFragment userLandingFragment);

    default void inject(UserLandingFragment userLandingFragment) {
        injectUserLandingFragment(userLandingFragment);
    }
}
