/*
 * Continues a login after an access-token refresh. A refreshed token without user_friends restarts
 * the permission prompt with the READ_PERMISSIONS added to the held list. A token with
 * user_friends is stored in the helper before the profile is fetched.
 */
package app.ui2;

import app.ui.ActivityBaseBinder;
import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class FacebookTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback {
    public final FacebookLoginHelper helper;
    /**
     * Mutated by each refresh that lacks user_friends: READ_PERMISSIONS are appended to the
     * caller's list, so a list reused across refreshes gains them again.
     */
    public final List permissionList;
    public final Activity activity;

    public FacebookTokenRefreshCallback(FacebookLoginHelper facebookLoginHelper, ArrayList arrayList, Activity activity) {
        this.helper = facebookLoginHelper;
        this.permissionList = arrayList;
        this.activity = activity;
    }

    @Override // com.facebook.AccessToken.AccessTokenRefreshCallback
    public final void OnTokenRefreshFailed(FacebookException facebookException) {
    }

    @Override // com.facebook.AccessToken.AccessTokenRefreshCallback
    public final void OnTokenRefreshed(AccessToken accessToken) {
        Set<String> permissions = accessToken.getPermissions();
        Activity activity = this.activity;
        // A null permission set counts as missing user_friends.
        if (permissions == null || !permissions.contains("user_friends")) {
            List list = this.permissionList;
            list.addAll(Arrays.asList(ActivityBaseBinder.READ_PERMISSIONS));
            LoginManager.getInstance().logInWithReadPermissions(activity, list);
            return;
        }
        if (permissions.contains("user_friends")) {
            FacebookLoginHelper facebookLoginHelper = this.helper;
            // Replacing the helper's token first means fetchProfile and the later success report
            // use the refreshed token.
            facebookLoginHelper.accessToken = accessToken;
            facebookLoginHelper.fetchProfile(activity);
        }
    }
}
