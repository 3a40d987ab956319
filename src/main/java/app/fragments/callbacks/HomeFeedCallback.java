/*
 * Lets an implementer receive a HomeFeedFragment instance to hold.
 */
package app.fragments.callbacks;

import com.soltator.fragments.HomeFeedFragment;

public interface HomeFeedCallback {
    void injectHomeFeedFragment(HomeFeedFragment fragment);
}
