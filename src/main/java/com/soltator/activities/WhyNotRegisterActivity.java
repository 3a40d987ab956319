/*
 * A screen that offers registration by email, Facebook or Google, or lets the user skip it.
 * Tapping the email row leaves through goBack. The Facebook and Google rows open the social media
 * dialog for their provider. When online, Skip disables its own menu item, shows the progress bar
 * and calls AuthHelper.runInBackground. Outcomes come back as EventBus events handled on the main
 * thread: three event types map to handleRegistrationResult codes, two carry a response whose 409
 * code reopens a provider dialog, and ClassRefParamV restores Skip and shows a status message. The
 * SocialSignupListener callbacks pass stored user ids to SocialLogin.
 */
package com.soltator.activities;

import app.holders.ClassRefParam;
import app.holders.ClassRefParamV;
import app.holders.ClassRefHolder;
import app.holders.TextParam;
import app.holders.TextParamW;
import app.holders.TitleParam;
import app.ui.WhyNotRegisterRunnable;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import auth.AuthHelper;
import auth.SocialLogin;

import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;

import listeners.SocialSignupListener;

import analytics.Analytics;

import com.facebook.AccessToken;
import com.soltator.settings.SocialMediaDialogFragmentCompat;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Class WhyNotRegisterActivity
 *
 * <pre>
 * Implemented interface:
 *      {@link SocialSignupListener} : Interface definition for callbacks to be invoked
 *      from view when social login or signup done.
 * </pre>
 *
 */
public class WhyNotRegisterActivity extends BaseFragmentActivity implements
		SocialSignupListener
{
    public static final int NO_RESULT = 0;

	public View emailRegistrationLayout;
	public View facebookRegistrationLayout;
	public View googleRegistrationLayout;
	public TextView statusText;
	public ProgressBar progressBar;
	public ScrollView scrollView;

	/**
	 * Set in onCreateOptionsMenu, so it is null until the menu exists; the skip branch disables it
	 * and the ClassRefParamV handler enables it again.
	 */
	public MenuItem skipMenuItem;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		eventTracker.trackScreen("Android - Why Not Register");
		setContentView(R.layout.why_not_register_screen);

		statusText = findViewById(R.id.already_account);
		// The status line stays hidden until showOfflineMessage or the ClassRefParamV handler
		// fills it.
		statusText.setVisibility(View.GONE);
		emailRegistrationLayout = findViewById(R.id.emailRegistration_Layout);
		progressBar = findViewById(R.id.progressBar);
		scrollView = findViewById(com.facebook.R.id.scrollView);

		// The email row has no registration step of its own here: it leaves the same way Back and
		// Up do.
		emailRegistrationLayout
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						goBack();
					}
				});

		// Up is handled as android.R.id.home in onOptionsItemSelected, which routes it to goBack.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		facebookRegistrationLayout = findViewById(R.id.fbRegistration_Layout);
		googleRegistrationLayout = findViewById(R.id.googleRegistration_Layout);
		facebookRegistrationLayout
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DateFormats.showSocialMediaDialog(
								WhyNotRegisterActivity.this,
								SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
					}
				});
		googleRegistrationLayout
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DateFormats.showSocialMediaDialog(
								WhyNotRegisterActivity.this,
								SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
					}
				});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.why_not_register, menu);

		skipMenuItem = menu.findItem(R.id.action_skip);

		return true;
	}

	/**
	 * Skip, when online, disables its own item so it cannot be tapped again. The item is enabled
	 * again only by the ClassRefParamV event.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.action_skip:
			try
			{
				// A failure in tracking is only logged, so it cannot stop the skip from going
				// ahead.
				eventTracker.trackEvent(Analytics.AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_SKIP);
			}
			catch (Exception e)
			{
				Log.e("WhyNotRegisterActivity", "Exception : ", e);
			}
			// When offline, no background call starts and the item stays enabled; the offline
			// message is shown instead.
			if (app.ui.AppUtils.isNetworkConnected())
			{
				skipMenuItem.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
                AuthHelper.runInBackground(this);
			}
			else
			{
				showOfflineMessage();
			}
			// The item counts as handled whether or not the background call was started.
			return true;
		case android.R.id.home:
			goBack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onBackPressed()
	{
		goBack();
	}

	public final void goBack()
	{
		try
		{
			eventTracker.trackEvent(Analytics.AnalyticsEvent.WHY_NOT_REGISTER_BUTTON_BACK);
		}
		catch (Exception e)
		{
			Log.e("WhyNotRegisterActivity", "Exception : ", e);
		}
		// overridePendingTransition is called right after finish so the closing uses the left-in
		// and right-out animations instead of the default one.
		finish();
		SimpleDateFormat dateFormat = DateFormats.dateFormat;
		overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
	}

	/**
	 * Method that deals with the results of the third party
	 * logins and the Soltator sign up.
	 * 
	 * @param loginResult
	 *            - int result of one of the three login operations
	 */
	public final void handleRegistrationResult(int loginResult)
	{
		// Codes 2 and 3 take the same navigation, and 7 opens MainActivity. Any other value does
		// nothing. For example, a TitleParam event passes 3, which calls navigate(this, true,
		// true).
		if (loginResult == 2)
        {
            DateFormats.navigate(this, true, true);
        }
		else if (loginResult == 3)
		{
            DateFormats.navigate(this, true, true);
		}
		else if (loginResult == 7)
		{
			// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the
			// activities above it finished and receives this intent instead of a new instance
			// being created. RESULT_OK then goes back to whoever started this screen.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			setResult(RESULT_OK);
			finish();
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextParamW event)
	{
		handleRegistrationResult(7);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParam event)
	{
		// A response code of 409 reopens the Facebook dialog. A null classRef or any other code
		// hides the progress bar and shows the no-account message.
		if (event.classRef != null && event.classRef.raw().code() == 409)
        {
            DateFormats.showSocialMediaDialog(this,
                    SocialMediaDialogFragmentCompat.SocialProvider.FB, false);
        }
		else
		{
			progressBar.setVisibility(View.GONE);
			showMessage(getString(R.string.no_account_is_connected_to_your_facebook_profile_try_signing_in_with_your_mail));
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TextParam event)
	{
		handleRegistrationResult(2);
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefHolder event)
	{
		// Same rule as the Facebook handler, but it reopens the Google dialog. On failure it shows
		// the Google error message.
		if (event.classRef != null && event.classRef.raw().code() == 409)
        {
            DateFormats.showSocialMediaDialog(this,
                    SocialMediaDialogFragmentCompat.SocialProvider.GOOGLE, false);
        }
		else
		{
			showMessage(getString(R.string.google_plus_login_failed));
			// This handler already runs on the main thread, so runOnUiThread runs the runnable at
			// once instead of queuing it.
			runOnUiThread(new WhyNotRegisterRunnable(this,0));
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TitleParam event)
	{
		handleRegistrationResult(3);
	}


	/**
	 * Hides the progress bar and shows the try-again-when-online text in the ruby_bold colour.
	 * Posting to the scroll view runs the runnable later on the UI thread, after the text change
	 * has been applied.
	 */
	public final void showOfflineMessage() {
		progressBar.setVisibility(View.GONE);
		statusText.setTextColor(getResources().getColor(R.color.ruby_bold));
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(getString(R.string.try_again_when_you_are_online));

		scrollView.post(new WhyNotRegisterRunnable(this,1));
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ClassRefParamV event)
	{
		progressBar.setVisibility(View.GONE);
		// This is the only place Skip becomes tappable again after a background call.
		skipMenuItem.setEnabled(true);

		progressBar.setVisibility(View.GONE);
		statusText.setTextColor(getResources().getColor(R.color.ruby_bold));
		statusText.setVisibility(View.VISIBLE);
		// Connectivity is checked again at event time: online gives the network connectivity
		// message, offline gives the try-again-when-online one.
		if (app.ui.AppUtils.isNetworkConnected())
		{
			statusText.setText(getString(R.string.networkconnectivity_title));
		}
		else
		{
			statusText.setText(getString(R.string.try_again_when_you_are_online));
		}
		scrollView.post(new WhyNotRegisterRunnable(this, 1));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches GoogleSignInHelper first, whatever its request code.
		GoogleSignInHelper.getInstance().onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK closes this screen, and it passes RESULT_OK up; other
		// results leave the screen open.
		if (requestCode == 1){
			if (resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}

	}

	@Override
	public final void onSignInFailed() {

	}

	@Override
	public final void onFacebookLoginResult(JSONObject me, boolean hasPermissions)
	{
		// The progress bar goes up before the checks and is hidden again if permissions are
		// missing or the device is offline.
		progressBar.setVisibility(View.VISIBLE);
		if (!hasPermissions || !app.ui.AppUtils.isNetworkConnected())
		{
			progressBar.setVisibility(View.GONE);
			showMessage(getString(R.string.no_account_is_connected_to_your_facebook_profile_try_signing_in_with_your_mail));
		}
		else
		{

            // The Facebook id comes from preferences, with an empty string if absent. The token is
            // the current Facebook access token, or null when there is none.
            SocialLogin.loginWithFacebook(preferences.getString("facebook_user_id", ""),
                    AccessToken.getCurrentAccessToken() != null ?  AccessToken.getCurrentAccessToken().getToken(): null);
		}
	}

	@Override
	public final void onGoogleSignIn(String id, String accessToken)
	{
		// The stored Google id, with an empty default, is sent together with the id and access
		// token from the sign-in callback.
		SocialLogin.loginWithGoogle(preferences.getString("googleplus_user_id", ""), id, accessToken);	}
}
