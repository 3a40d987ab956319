package signup;

import com.soltator.fragments.sisu.UserSignupDetailsFragment;

/**
 * Injection entry point for UserSignupDetailsFragment. The fragment component fills its fields in injectUserSignupDetailsFragment;
 * the fragment's Hilt base calls inject.
 */
public interface UserSignupDetailsInjector {
    void injectUserSignupDetailsFragment(UserSignupDetailsFragment userSignupDetailsFragment);

    default void inject(UserSignupDetailsFragment userSignupDetailsFragment) {
        injectUserSignupDetailsFragment(userSignupDetailsFragment);
    }
}
