/*
 * Lets a user request a new password by email. onCreate builds the form and fills in an email
 * passed by the intent. The send menu item enqueues a background worker and flips to a waiting
 * view. The result later arrives as an event handled on the main thread, which either closes the
 * screen or shows the error and re-enables sending. Back, Up and send are each reported to
 * analytics.
 */
package com.soltator.activities;

import analytics.Analytics.AnalyticsEvent;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;

import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.NewPasswordWorker;

import androidx.core.content.ContextCompat;
import androidx.work.Data;

import app.holders.NewPasswordResultEvent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui2.DateFormats;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.ui.PasswordEditorActionListener;
import app.ui.PasswordFieldWatcher;

import soltator.web.app.R;

public class NewPasswordActivity extends BaseFragmentActivity implements View.OnClickListener {

	public TextView notExistsText;
	public EditText emailField;
	public RelativeLayout emailContainer;
	public View clearEmailButton;
	public MenuItem sendMenuItem;

	@Override
	public final void onWebResponse(final JSONObject jsonResponse, final boolean forResend) {

	}

	/**
	 * Child 0 holds the form, and child 1 is shown while the request runs.
	 */
	public ViewFlipper viewFlipper;

	@Override
	public final void finish() {
		super.finish();
		// triggers class initialisation
		SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
		// Replaces the default exit animation with the slide-out pair, which must be requested
		// right after finish.
		overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
	}

	@Override
	public final void onBackPressed() {
		eventTracker.trackEvent(AnalyticsEvent.NEW_PASSWORD_BUTTON_CANCEL);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// emailField also registers this listener, but its id has no case, so taps on the field do
		// nothing here.
		switch (v.getId()) {
			case R.id.btnClearEmail:
				emailField.setText("");
				clearEmailButton.setVisibility(View.INVISIBLE);
				break;
			case R.id.rlForEmail:
				// Taps on the surrounding container are passed to the field, so the whole row acts
				// as the input.
				emailField.requestFocus();
				emailField.performClick();
				break;
		}
	}

	public static boolean isValidEmail(final NewPasswordActivity newPasswordActivity, final String inputString) {
		// Null or all-whitespace input fails early. Otherwise the whole untrimmed string must
		// match Patterns.EMAIL_ADDRESS, so an address with a leading space is rejected.
		if (inputString == null || inputString.trim().length() == 0) return false;

		Pattern pattern = Patterns.EMAIL_ADDRESS;
		Matcher matcher = pattern.matcher(inputString);

		return matcher.matches();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventTracker.trackScreen("Android - New Password");
		eventTracker.trackEvent(AnalyticsEvent.NEW_PASSWORD_SCREEN_SHOW);
		setContentView(R.layout.new_password);
		clearEmailButton=findViewById(R.id.btnClearEmail);
		emailContainer=findViewById(R.id.rlForEmail);
		emailField = findViewById(R.id.edtEmail);
		// A passed-in email goes into the field with the cursor at its end.
		final String email=getIntent().getStringExtra("email");
		if(!TextUtils.isEmpty(email)) {
			emailField.setText(email);
			emailField.setSelection(email.length());
		}
		viewFlipper = findViewById(R.id.vf);
		notExistsText =findViewById(R.id.txtUserNotExists);

		clearEmailButton.setOnClickListener(this);
		emailContainer.setOnClickListener(this);
		emailField.setOnClickListener(this);
		// Both helpers receive the activity itself.
		emailField.addTextChangedListener(new PasswordFieldWatcher(this));
		emailField.setOnEditorActionListener(new PasswordEditorActionListener(this));

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_password, menu);
		sendMenuItem = menu.findItem(R.id.action_send);
		// The prefill is repeated here because sendMenuItem exists only after inflation. A
		// passed-in email enables sending at once.
		final String email=getIntent().getStringExtra("email");
		if(!TextUtils.isEmpty(email)) {
			emailField.setText(email);
			emailField.setSelection(email.length());
			sendMenuItem.setEnabled(true);
		}
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final NewPasswordResultEvent params) {
		if (params == null) {
			return;
		}
		String error = null;
		String success = null;
		error = params.first;
		success = params.second;
		// Success depends only on second being non-null. On success the first string is shown and
		// the screen closes.
		if(success!=null) {
			showMessage(error);
			finish();
		}else {
			sendMenuItem.setEnabled(true);
			// Flips back to the form so the address can be corrected.
			viewFlipper.setDisplayedChild(0);
			emailField.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));
			notExistsText.setVisibility(View.VISIBLE);
			// When offline, the retry-when-online string is shown. Any non-empty error then
			// overwrites either message: offline with error "X" shows "X", while online with a
			// null error sets null text.
			if(app.ui.AppUtils.isNetworkConnected()){
				notExistsText.setText(error);
			}else{
				notExistsText.setText(getString(R.string.try_again_when_you_are_online));
			}
			if(!TextUtils.isEmpty(error)){
				notExistsText.setText(error);
			}
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				eventTracker.trackEvent(AnalyticsEvent.NEW_PASSWORD_BUTTON_CANCEL);
				this.finish();
				return true;
			case R.id.action_send:
				eventTracker.trackEvent(AnalyticsEvent.NEW_PASSWORD_BUTTON_SEND);
				notExistsText.setVisibility(View.INVISIBLE);
				// The address is trimmed before it is sent.
				final String email = emailField.getText().toString().trim();
				Map<String, String> params = new HashMap<String, String>();
				params.put("email", email);
                // Work is enqueued under a fixed name, and the screen stays open until the result
                // event arrives.
                ConnectedWorker.enqueue("NewPasswordWorker", new Data(params),
                        NewPasswordWorker.class, androidx.work.ExistingWorkPolicy.REPLACE);
                // Sending stays disabled until the result event either re-enables it or closes the
                // screen.
                sendMenuItem.setEnabled(false);
                viewFlipper.setDisplayedChild(1);
                return true;
			default:
		}

		return super.onOptionsItemSelected(item);
	}
}
