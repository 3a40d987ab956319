package signup;

import com.soltator.fragments.sisu.UserSignInFragment;

/**
 * Injection entry point for UserSignInFragment. The fragment component fills its fields in injectUserSignInFragment;
 * the fragment's Hilt base calls inject.
 */
public interface UserSignInInjector {
    void injectUserSignInFragment(UserSignInFragment userSignInFragment);

    default void inject(UserSignInFragment userSignInFragment) {
        injectUserSignInFragment(userSignInFragment);
    }
}
