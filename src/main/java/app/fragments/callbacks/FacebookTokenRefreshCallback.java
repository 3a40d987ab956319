/*
 * Reacts to a refreshed Facebook access token on the find-friends screen. If the token lacks the
 * user_friends permission, the extra permissions are appended to the supplied list and a new
 * read-permission login is started. Otherwise the token is stored on the fragment and a Graph "me"
 * request fetches the profile. The profile fields are saved to preferences before
 * fragment.loadFacebookFriends is called.
 */
package app.fragments.callbacks;

import com.soltator.CoreApplication;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.ui2.DateFormats;

public final class FacebookTokenRefreshCallback implements AccessToken.AccessTokenRefreshCallback {

	public final FindFriendsFragment2 fragment;
	/**
	 * Caller-supplied list that addAll mutates in place, so the permissions asked for at login
	 * include both what the caller put in and the friends-and-email set.
	 */
	public final List permissionList;

	public FacebookTokenRefreshCallback(FindFriendsFragment2 fragment, ArrayList permissionList) {
		this.fragment = fragment;
		this.permissionList = permissionList;
	}

	@Override
	public final void OnTokenRefreshed(AccessToken accessToken) {
		Set<String> permissions = accessToken.getPermissions();

		//for the purpose of FindFriends we need the permission to fetch their friend list
		if (null == permissions || false == permissions.contains("user_friends")) {
			// Arrays.asList gives a fixed-size view, so it is added into permissionList rather
			// than being extended itself.
			List requestedPermissions = Arrays.asList(DateFormats.FRIENDS_AND_EMAIL_PERMISSION);

			permissionList.addAll(requestedPermissions);

			LoginManager.getInstance().logInWithReadPermissions(fragment.getActivity(), permissionList);
		} else if (permissions.contains("user_friends")) {
			// The token is stored on the fragment before the profile request, so it is already set
			// when loadFacebookFriends runs.
			fragment.facebookAccessToken = accessToken;
			this.requestFacebookUserData(accessToken);
		}

	}

	private void requestFacebookUserData(final AccessToken accessToken) {
		GraphRequest request = GraphRequest.newMeRequest(
				accessToken,
				(object, response) -> {
					// The profile's id and names are stored first: the friends request reads the
					// stored Facebook user id. Without a profile the friends source is cleared.
					if (object != null) {
						CoreApplication.instance.getPreferences().edit()
								.putString("facebook_user_id", object.optString("id"))
								.putString("facebook_user_name", object.optString("first_name"))
								.putString("facebook_user_lastname", object.optString("last_name"))
								.putString("facebook_email", object.optString("email"))
								.apply();
					}
					this.fragment.loadFacebookFriends(object, object != null);
				});
		Bundle parameters = new Bundle();
		// The Graph API returns only the listed fields; optString gives an empty string for any
		// field that is absent.
		parameters.putString("fields", "email, id, name, link, first_name, last_name, locale");
		request.setParameters(parameters);
		// Runs off the caller's thread; the lambda above handles the result later.
		request.executeAsync();
	}

	@Override
	public final void OnTokenRefreshFailed(FacebookException e) {

	}

}
