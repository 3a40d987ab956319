package signup;

import com.soltator.fragments.sisu.SisuBaseFragment;

/**
 * Injection entry point for SisuBaseFragment. The fragment component fills its fields in injectSisuBaseFragment;
 * the fragment's Hilt base calls inject.
 */
public interface SisuBaseInjector {
    void injectSisuBaseFragment(SisuBaseFragment sisuBaseFragment);

    default void inject(SisuBaseFragment sisuBaseFragment) {
        injectSisuBaseFragment(sisuBaseFragment);
    }
}
