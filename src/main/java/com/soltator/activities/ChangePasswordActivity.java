/*
 * Lets the user type a new password twice and, if both entries match, queues a
 * ChangePasswordWorker carrying the trimmed password and flips to a second view while it runs. The
 * outcome arrives as a StringPairParams event on the main thread: a non-null second value counts
 * as success, and null as failure. On success, when an email, a non-empty session id and a current
 * user are all present, the credential is saved through GoogleSignInHelper and the screen closes
 * from the onSuccess or onFailure callback; otherwise it closes at once. On failure the form comes
 * back with a message.
 */
package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import analytics.Analytics;
import auth.CredentialSaveCallback;
import app.holders.StringPairParams;
import app.ui2.DateFormats;
import app.ui2.GoogleSignInHelper;
import session.UserSession;
import app.ui.CreatePasswordActionListener;
import app.ui.EnterEmailActionListener;
import app.ui.PasswordTextWatcher;
import app.ui.RepeatPasswordTextWatcher;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.views.AnimationUtils;
import com.soltator.workers.ChangePasswordWorker;
import com.soltator.workers.ConnectedWorker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import soltator.web.app.R;

public class ChangePasswordActivity extends BaseFragmentActivity implements CredentialSaveCallback {
  public static final int DEFAULT_VALUE = 0;

  /* ...
   * Views
   * ...
   */
  public View passwordConstraintLayout;
  /**
   * These fields are public, and the text watchers and editor-action listeners are built with this
   * activity, so they can reach these views.
   */
  public View passwordClearButton;
  public View repeatPasswordClearButton;
  public EditText passwordEdit;
  public EditText repeatPasswordEdit;
  public ViewFlipper viewFlipper;
  public TextView passwordFailureText;
  public MenuItem doneMenuItem;

  /* ...
   * Variables
   * ...
   */
  public boolean requestPending;
  public boolean resultReceived;
  /**
   * Set from the "user email" intent extra in onCreate; if it is null or empty, a successful
   * change closes the screen without saving credentials.
   */
  public String userEmail;

  @Override
  public final void finish() {
    super.finish();
    // Every exit path here goes through finish, so each one plays this slide-out animation.
    overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
  }

  @Override
  public final void onBackPressed() {
    eventTracker.track(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_CANCEL);
    super.onBackPressed();
    DateFormats.hideKeyboard(this);
    finish();
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    eventTracker.track(Analytics.AnalyticsEvent.SET_PASSWORD_SCREEN_SHOW);

    setContentView(R.layout.activity_change_password);

    // Both containers use the same child IDs, such as edtPassword and btnClearPassword, so each
    // lookup is scoped to its own container to pick the right field.
    final View passwordContainer = findViewById(R.id.password_container);
    final View repeatPasswordContainer = findViewById(R.id.repeat_password_container);

    ((TextView) repeatPasswordContainer.findViewById(R.id.change_password_description)).setText(R.string.repeat_password);

    passwordClearButton = passwordContainer.findViewById(R.id.btnClearPassword);
    repeatPasswordClearButton = repeatPasswordContainer.findViewById(R.id.btnClearPassword);
    passwordConstraintLayout = findViewById(R.id.constraintLayoutForPassword);
    passwordEdit = passwordContainer.findViewById(R.id.edtPassword);
    repeatPasswordEdit = repeatPasswordContainer.findViewById(R.id.edtPassword);
    viewFlipper = findViewById(R.id.vf);
    passwordFailureText = findViewById(R.id.txtPasswordFailure);

    passwordClearButton.setOnClickListener(view -> passwordEdit.setText(""));
    repeatPasswordClearButton.setOnClickListener(view -> repeatPasswordEdit.setText(""));
    passwordConstraintLayout.setOnClickListener(view -> passwordEdit.requestFocus());

    passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    passwordEdit.setOnEditorActionListener(new EnterEmailActionListener(this, 0));

    repeatPasswordEdit.addTextChangedListener(new RepeatPasswordTextWatcher(this));
    repeatPasswordEdit.setOnEditorActionListener(new CreatePasswordActionListener(this, 0));

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }

    userEmail = getIntent().getStringExtra("user email");
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.done, menu);
    doneMenuItem = menu.findItem(R.id.action_done);
    // The item starts disabled; within this class it is re-enabled on the failure path.
    doneMenuItem.setEnabled(false);
    return true;
  }

  @SuppressWarnings("deprecation")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(StringPairParams params) {
    // Removing the sticky copy keeps this same result from being delivered again to a later
    // subscriber.
    EventBus.getDefault().removeStickyEvent(params);

    String statusMessage = params.first;
    String sessionId = params.second;

    if (sessionId != null) { // Password change successful
      showErrorMessage(statusMessage);

      final User user = UserSession.currentUser();

      // All four checks must pass; for example, a session id of "" with a valid email falls
      // through to closing the screen without saving.
      if (userEmail != null && !userEmail.isEmpty() && !sessionId.isEmpty() && user != null) {
        // Uses the user's small square image as the credential picture when both it and its parent
        // are present; otherwise null is passed.
        final Uri profileImageUrl = user.getWineImage() != null && user.getWineImage().getVariation_small_square() != null
            ? user.getWineImage().getVariation_small_square() : null;

        // This activity is the callback, so the screen closes in onSuccess or onFailure once
        // saving ends.
        GoogleSignInHelper.saveEmailCredential(this, user.getAlias(), userEmail, sessionId, profileImageUrl, this);
      } else {
        DateFormats.hideKeyboard(this);
        finish();
      }
    } else { // Password change failure
      // Restores the form: the done item works again, the flipper returns to child 0 and the
      // password turns red.
      doneMenuItem.setEnabled(true);

      viewFlipper.setDisplayedChild(0);
      passwordEdit.setTextColor(ContextCompat.getColor(this, R.color.ruby_bold));

      // The server message is shown only when online and non-empty; an empty message while online
      // still shows the generic offline text.
      if (app.ui.AppUtils.isNetworkConnected() && !TextUtils.isEmpty(statusMessage)) { // Internet is accessible
        AnimationUtils.changeText(passwordFailureText, statusMessage);
      } else { // Internet isn't accessible
        AnimationUtils.changeText(passwordFailureText, R.string.try_again_when_you_are_online);
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        eventTracker.track(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_CANCEL);
        DateFormats.hideKeyboard(this);
        finish();
        return true;
      case R.id.action_done:
        eventTracker.track(Analytics.AnalyticsEvent.SET_PASSWORD_BUTTON_DONE);
        submitPasswordChange();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @SuppressWarnings("deprecation")
  public final void submitPasswordChange() {
    // The raw texts are compared, but the trimmed password is sent; for example, " abc" in both
    // fields matches and "abc" is sent.
    if (passwordEdit.getText().toString().equals(repeatPasswordEdit.getText().toString())) { // Passwords match
      AnimationUtils.hideView(passwordFailureText);

      final String password = passwordEdit.getText().toString().trim();

      final Map<String, String> parameterMap = new HashMap<>();
      parameterMap.put("password", password);

      // No result is returned here; the screen changes again only when a StringPairParams event
      // reaches onEventMainThread or the user leaves.
      ConnectedWorker.enqueue("ChangePasswordWorker", new Data(parameterMap), ChangePasswordWorker.class, ExistingWorkPolicy.REPLACE);

      // The failure path later switches back to child 0.
      viewFlipper.setDisplayedChild(1);
    } else { // Passwords don't match
      // Nothing is queued and the flipper stays on the form.
      AnimationUtils.changeText(passwordFailureText, R.string.change_password_not_matching);
    }
  }

  @Override
  public final void onSuccess() {
    // The screen closes whether the credential save worked or not; onFailure does the same.
    DateFormats.hideKeyboard(this);
    finish();
  }

  @Override
  public final void onFailure() {
    DateFormats.hideKeyboard(this);
    finish();
  }

  @Override
  public final void onWebResponse(JSONObject jsonObject, boolean isSuccessful) {
  }
}
