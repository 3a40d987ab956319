package com.soltator.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.holders.IdParamS;
import app.ui.VerifyAccountTextWatcher;
import app.ui.VerifyAccountTouchListener;
import app.ui.VerifyEditorActionListener;
import app.ui.VerifyFieldTouchListener;
import app.ui2.DateFormats;

import com.soltator.views.AnimationUtils;

import soltator.web.app.R;

/**
 * Confirms that an already registered email belongs to the user signing up: the user enters the
 * code sent to that address and the account's password. On success the account is loaded and
 * stored, and the app continues as that user (see VerifyAccountCallback).
 */
public class VerifyAccountActivity extends BaseFragmentActivity {
    public static final int DEFAULT_STATE = 0;

    /* ...
     * Views
     * ...
     */
    public EditText codeInput;
    public EditText confirmInput;
    public View clearButton;
    public TextView errorText;
    public MenuItem saveMenuItem;

    /* ...
     * Variables
     * ...
     */
    public String email;
    public String googleToken;
    public boolean requestPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_account_activity);

        email = getIntent().getStringExtra("email");
        // Only a Google sign-up passes its token, so the verified account gets Google linked.
        googleToken = getIntent().getStringExtra("Googleplustoken");

        codeInput = findViewById(R.id.edtVerificationCode);
        confirmInput = findViewById(R.id.edtVerifyPassword);
        clearButton = findViewById(R.id.btnClearVerificationCode);
        errorText = findViewById(R.id.txtVerifyError);
        ((TextView) findViewById(R.id.txtVerifyDescription)).setText(getString(R.string.verify_account_description, email != null ? email : ""));

        clearButton.setOnClickListener(view -> codeInput.setText(""));
        // Both fields keep Save in step, since Save needs the code and the password.
        VerifyAccountTextWatcher textWatcher = new VerifyAccountTextWatcher(this);
        codeInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);
        codeInput.setOnTouchListener(new VerifyAccountTouchListener(this));
        confirmInput.setOnTouchListener(new VerifyFieldTouchListener(this));
        confirmInput.setOnEditorActionListener(new VerifyEditorActionListener(this));

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.verify_account);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        saveMenuItem = menu.findItem(R.id.action_done);
        saveMenuItem.setEnabled(!requestPending
                && codeInput.getText().toString().trim().length() > 0
                && confirmInput.getText().toString().trim().length() > 0);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            DateFormats.hideKeyboard(this);
            finish();
            return true;
        } else if (id == R.id.action_done) {
            submitVerification();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the code and the password. Blank fields and a request still under way send nothing.
     */
    public final void submitVerification() {
        String code = codeInput.getText().toString().trim();
        String password = confirmInput.getText().toString().trim();
        if (requestPending || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            return;
        }
        if (!app.ui.AppUtils.isNetworkConnected()) {
            AnimationUtils.changeText(errorText, R.string.try_again_when_you_are_online);
            return;
        }
        requestPending = true;
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(false);
        }
        DateFormats.hideKeyboard(this);
        errorText.setVisibility(View.GONE);
        apiService.verifyAccount(email, code, password, googleToken).enqueue(new VerifyAccountCallback(this));
    }

    /**
     * A rejected code or password, or a failed request: tells the user and lets them try again.
     */
    public static void onVerificationFailed(VerifyAccountActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.requestPending = false;
        if (activity.saveMenuItem != null) {
            activity.saveMenuItem.setEnabled(true);
        }
        AnimationUtils.changeText(activity.errorText, app.ui.AppUtils.isNetworkConnected()
                ? R.string.verify_account_failed : R.string.try_again_when_you_are_online);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
