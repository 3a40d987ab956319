package app.fragments.callbacks;

import com.soltator.fragments.ProfileFragment;

public interface ProfileFragmentListener {
    /**
     * Invoked when the profile fragment attaches.
     * @param profileFragment  The profile fragment
     */
    public void injectProfileFragment(ProfileFragment profileFragment);
}
