package com.soltator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.views.TextInputLayoutWithEditText;

import analytics.Analytics;
import network2.ApiClient;
import soltator.web.app.R;

/**
 * Gets back an account that could not be signed in after an update. The user enters the e-mail
 * (prefilled with the "recovered_email" extra) and password of that account; with its tokens
 * (FetchOAuthRunnable) a dialog asks which account to keep: the one signed in now (its data is then
 * merged with the recovered one, MergeUserRunnable) or the recovered one (the app then runs on its
 * tokens). Either way the app starts again from the splash screen.
 */
public class SignInRecoveryActivity extends BaseActivity {
    /** The "Flow" that the login-fix analytics of this screen report. */
    public static final int FLOW_ID = 0;

    public String savedEmail;
    public String accessToken;
    public String refreshToken;
    public TextInputLayoutWithEditText emailInput;
    public TextInputLayoutWithEditText passwordInput;
    public TextView errorText;
    public View retryView;
    public View loadingView;
    public MenuItem submitMenuItem;
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_recovery);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        savedEmail = getIntent().getStringExtra("recovered_email");
        emailInput = findViewById(R.id.email_input);
        passwordInput = findViewById(R.id.password_input);
        errorText = findViewById(R.id.error_text);
        retryView = findViewById(R.id.retry);
        loadingView = findViewById(R.id.loading);
        emailInput.setText(savedEmail);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // The button texts are the two e-mails; FetchOAuthRunnable sets them when it shows the
        // dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in_recovery_which_account)
                .setPositiveButton(" ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        keepCurrentAccount();
                    }
                })
                .setNegativeButton(" ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        keepRecoveredAccount();
                    }
                })
                .create();
        eventTracker.trackScreen("Android - Sign In Recovery");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_in_recovery, menu);
        submitMenuItem = menu.findItem(R.id.action_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            submit();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the tokens of the entered account on a background thread. Nothing is sent while
     * either field is empty.
     */
    public void submit() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }
        errorText.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        if (submitMenuItem != null) {
            submitMenuItem.setEnabled(false);
        }
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new FetchOAuthRunnable(this, email, password)).start();
    }

    /** The account signed in now stays; the recovered account's data is merged into it. */
    public void keepCurrentAccount() {
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new MergeUserRunnable(this, accessToken)).start();
    }

    /** The app goes on with the recovered account's tokens and starts again from the splash. */
    public void keepRecoveredAccount() {
        eventTracker.track(Analytics.AnalyticsEvent.APP_LOGIN_FIX, "Flow", "Recovered", "result", "Success");
        ApiClient.setAuth(new OAuth(accessToken, refreshToken, 0L));
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("SPLASH_UPGRADING", true);
        startActivity(intent);
        finish();
    }
}
