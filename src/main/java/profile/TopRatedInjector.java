/*
 * Injection hook that ProfileHiltFragment calls on attach for TopRatedFragment instances.
 */
package profile;

import com.soltator.profile.TopRatedFragment;

public interface TopRatedInjector {
    void injectTopRated(TopRatedFragment topRatedFragment);
}
