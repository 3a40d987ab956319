/*
 * Runs one of two create-account steps, chosen by mode. Mode 0 tries an OAuth login with the
 * entered email and password. From the result it opens the welcome-back screen, completes a normal
 * login, shows the already-registered state, or opens the profile flow. Screen changes after a
 * failed login are posted with runOnUiThread, and the already-registered state is shown by
 * re-posting this class in mode 1.
 */
package app.ui;

import android.content.Intent;

import androidx.compose.ui.platform.n2_2;

import retrofit2.Response;
import app.campaign.MarketSettingsManager;
import app.campaign.SignalManager;
import auth.AuthHelper;
import events.LoginEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.OpenProfileRunnable;
import com.soltator.activities.WelcomebackActivity;
import com.soltator.jsonModels.ErrorResponse;
import android.view.View;

public final class CreateAccountLoginTask implements Runnable {
    public final int mode;
    public final CreateNewAccountActivity activity;

    public CreateAccountLoginTask(CreateNewAccountActivity createNewAccountActivity, int mode) {
        this.mode = mode;
        this.activity = createNewAccountActivity;
    }

    @Override
    public final void run() {
        int i2 = this.mode;
        CreateNewAccountActivity createNewAccountActivity = this.activity;
        String email;
        String password;
        Response requestOAuthLogin;
        ErrorResponse errorResponse;
        switch (i2) {
            // Mode 0 logs in with the entered credentials, any other mode shows the already-registered state
            case 0:
                email = createNewAccountActivity.emailInput.getText().toString().trim();
                password = createNewAccountActivity.passwordInput.getText().toString();
                // The email is trimmed but the password is sent exactly as typed. A null response
                // is treated as a failed login below.
                requestOAuthLogin = AuthHelper.requestOAuthLogin(email, password);
                // A successful login while a user id above 0 is already held means an existing
                // account: the welcome-back screen receives both credentials, and this screen
                // finishes.
                if (CoreApplication.getCurrentUserId() > 0L && requestOAuthLogin != null && requestOAuthLogin.isSuccessful()) {
                    Intent intent = new Intent(createNewAccountActivity, WelcomebackActivity.class);
                    intent.putExtra("email", email);
                    intent.putExtra("password", password);
                    // The switch to the welcome-back screen is not animated.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    createNewAccountActivity.startActivity(intent);
                    createNewAccountActivity.finish();
                    return;
                } else if (requestOAuthLogin == null || !requestOAuthLogin.isSuccessful()) {
                    if (!(requestOAuthLogin == null || requestOAuthLogin.errorBody() == null)) {
                        errorResponse = n2_2.b0(requestOAuthLogin);
                        // Only an error body whose code is exactly "invalid_credentials" leads to
                        // the already-registered state. Any other error, a missing body, or a null
                        // response falls through to the profile runnable.
                        if (!(errorResponse == null || errorResponse.getError() == null || !"invalid_credentials".equals(errorResponse.getError().getCode()))) {
                            createNewAccountActivity.runOnUiThread(new CreateAccountLoginTask(createNewAccountActivity, 1));
                            return;
                        }
                    }
                    // Any other failure passes the email and password to OpenProfileRunnable on
                    // the UI thread.
                    createNewAccountActivity.runOnUiThread(new OpenProfileRunnable(createNewAccountActivity, email, password));
                    return;
                } else {
                    // Success with no current user id yet: the email login runs with false for its
                    // boolean flag, and market settings are refreshed. The login event and signal
                    // loading follow only if a user id above 0 exists afterwards.
                    AuthHelper.loginWithEmail(email, password, false, createNewAccountActivity.eventTracker);
                    MarketSettingsManager.refreshMarketSettings();
                    if (CoreApplication.getCurrentUserId() > 0L) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoginEvent());
                        SignalManager.getInstance().loadSignalTypes();
                    }
                    return;
                }
            default:
                i2 = CreateNewAccountActivity.DEFAULT_VALUE;
                createNewAccountActivity.showEmailAlreadyRegistered();
                // Hiding the progress view here ends the wait that started with the login attempt.
                createNewAccountActivity.progressView.setVisibility(View.GONE);
                return;
        }
    }
}
