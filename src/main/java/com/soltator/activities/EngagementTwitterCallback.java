/*
 * Handles the result of a Twitter sign-in on the engagement screen. On success it stores the
 * Twitter user name in the activity's preferences, then sends the session id and credentials to
 * the backend to link the account. Whatever status the backend answers with, shareEngagement runs
 * afterwards; a non-success reply first shows the server's error text or a generic one. If the
 * request itself fails, the activity closes instead of sharing. A failed sign-in leaves everything
 * unchanged.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.util.Log;

import androidx.compose.ui.platform.n2_2;

import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.SocialNetwork;

import com.twitter.sdk.android.core.Result;

import com.twitter.sdk.android.core.TwitterException;

import soltator.web.app.R;

public final class EngagementTwitterCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
	public final EngagementSocialActivity activity;
	public EngagementTwitterCallback(EngagementSocialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Result callback) {
		activity.preferences.edit().putString("twitter_user_name", ((TwitterSession) callback.data).getUserName()).apply();
		EngagementSocialActivity activityRef = this.activity;
		Session session = ((TwitterSession) callback.data);
		TwitterAuthToken authToken = (TwitterAuthToken) (session.getAuthToken());
		// The credential is token and secret joined by a bar, e.g. token "abc" and secret "xyz"
		// are sent as "abc|xyz".
		activityRef.apiService
				.connectToSocialNetwork(SocialNetwork.twitter, String.valueOf(session.getId()), authToken.token + "|" + authToken.secret)
				.enqueue(new Callback<Void>() {
					@Override
					public void onResponse(final Call<Void> request, final Response<Void> response) {
						response.isSuccessful();
						boolean success = response.isSuccessful();
						if (!success) {
							Log.w("EngagementSocialActivity", "message: " + response.raw().message());
							String errorMessage;
							ErrorResponse errorResponse = n2_2.b0(response);
							// Falls back to the generic oops_error text when no ErrorResponse
							// carrying an error is obtained.
							if (errorResponse != null && errorResponse.getError() != null) {
								errorMessage = errorResponse.getError().getMessage();
							} else {
								errorMessage = activity.getString(R.string.oops_error);
							}
							CoreApplication.showMessage(errorMessage);
						}
						// Reached for both success and error replies, so sharing goes ahead even
						// when linking the account was refused.
						EngagementTwitterCallback.this.activity.shareEngagement();
					}

					@Override
					public void onFailure(Call<Void> request, Throwable t) {
						Log.e("EngagementSocialActivity", "connectToSocialNetwork failure");
						// A transport failure closes the screen instead of sharing.
						EngagementTwitterCallback.this.activity.supportFinishAfterTransition();
					}
				});
	}

	/**
	 * A failed sign-in does nothing here; the screen stays as it is.
	 */
	@Override
	public void failure(TwitterException error) {
	}

}
