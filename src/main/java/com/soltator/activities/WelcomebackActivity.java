package com.soltator.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.holders.EmailLoginErrorEvent;
import app.holders.EmailLoginSuccessEvent;
import app.ui.ActivityBaseBinder;
import app.ui.EditorActionListener;
import auth.AuthHelper;
import soltator.web.app.R;

/**
 * Shown when the address given on sign-up already has an account: the user confirms the password
 * and is logged in to that account, then goes on to the link the sign-up started from.
 */
public class WelcomebackActivity extends BaseActivity {
	public static final int DEFAULT_INT = 0;

	private String email;
	private EditText passwordInput;
	private TextView errorText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomeback);
		email = getIntent().getStringExtra("email");
		((TextView) findViewById(R.id.welcomeback_email)).setText(email);
		passwordInput = findViewById(R.id.welcomeback_password);
		passwordInput.setText(getIntent().getStringExtra("password"));
		passwordInput.setOnEditorActionListener(new EditorActionListener(this, 1));
		errorText = findViewById(R.id.welcomeback_error);
		findViewById(R.id.welcomeback_log_in).setOnClickListener(v -> submit());
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/** Logs in with the address and the entered password; the result comes back as an event. */
	public final void submit() {
		String password = passwordInput.getText().toString();
		if (email == null || password.isEmpty()) {
			return;
		}
		errorText.setVisibility(View.GONE);
		AuthHelper.loginWithEmailAsync(email, password, false, eventTracker);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmailLoginSuccessEvent event) {
		ActivityBaseBinder.continueAfterLogin(this, getIntent().getData(), false);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EmailLoginErrorEvent event) {
		errorText.setText(R.string.email_or_password_was_incorrect);
		errorText.setVisibility(View.VISIBLE);
	}
}
