package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.analytics.AnalyticsTracker;
import app.analytics.KeyValueStore;
import app.ui.InjectingActivity;
import app.ui.MagicLinkLoginTask;
import app.ui2.AppConfigManager;
import app.ui2.ExperimentSettings;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Opened by the link of a sign-in mail. The link carries the session (access_token, refresh_token,
 * expires_in); the account is fetched with it and MagicLinkLoginTask stores both and routes on.
 * A link without a session, or a failed account call, closes the screen.
 */
public class MagicLinkActivity extends InjectingActivity {
	public KeyValueStore dataProvider;
	public JobManager viewTracker;
	public AppConfigManager featureFlags;
	public AnalyticsTracker eventTracker;
	public ExperimentSettings settings;
	public DatabaseHelper repository;
	public ExperimentSettings loginSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analyticsTracker = eventTracker;
		remoteConfig = featureFlags;
		userApi = ApiClient.getGoRestInterface();
		Uri link = getIntent().getData();
		String accessToken = link != null ? link.getQueryParameter("access_token") : null;
		if (accessToken == null) {
			finish();
			return;
		}
		String expiresIn = link.getQueryParameter("expires_in");
		long expires = expiresIn != null ? System.currentTimeMillis() / 1000L + Long.parseLong(expiresIn) : 0L;
		token = new OAuth(accessToken, link.getQueryParameter("refresh_token"), expires);
		// A link sent to a new address signs up; any other signs in to an existing account.
		isExistingUser = !link.getBooleanQueryParameter("new_user", false);
		userApi.getUserAuthorizedBy("Bearer " + accessToken).enqueue(new Callback<UserBackend>() {
			@Override
			public void onResponse(Call<UserBackend> call, Response<UserBackend> response) {
				if (!response.isSuccessful() || response.body() == null) {
					finish();
					return;
				}
				user = response.body();
				new MagicLinkLoginTask(MagicLinkActivity.this, true).execute();
			}

			@Override
			public void onFailure(Call<UserBackend> call, Throwable t) {
				finish();
			}
		});
	}

	@Override
	public void onDialogDismissed() {
		finish();
	}

	@Override
	public void onLogoutStarted() {
	}

	@Override
	public void onLogoutFinished() {
	}
}
