/*
 * Handles the result of an access-token refresh. On success it stores the new token on the owning
 * helper and then fetches the profile for the activity given at construction. A failed refresh
 * does nothing.
 */
package app.ui2;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

public final class FacebookTokenRefresher implements AccessToken.AccessTokenRefreshCallback {
    public final FacebookLoginHelper owner;
    public final Activity activity;

    public FacebookTokenRefresher(FacebookLoginHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void OnTokenRefreshed(AccessToken accessToken) {
        owner.accessToken = accessToken;
        owner.fetchProfile(activity);
    }

    @Override
    public final void OnTokenRefreshFailed(FacebookException exception) {
    }
}
