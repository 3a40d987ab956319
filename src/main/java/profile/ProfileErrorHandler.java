/*
 * Accepts a Throwable as a Kotlin one-argument function and returns null without acting on it.
 */
package profile;

import com.soltator.profile.UserProfileActivity;

import kotlin.jvm.functions.Function1;

public final class ProfileErrorHandler implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        p1 = (Throwable) p1;
        int defaultId = UserProfileActivity.DEFAULT_ID;
        return null;
    }
}
