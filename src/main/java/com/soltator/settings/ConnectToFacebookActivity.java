/*
 * Either connects the signed-in account to Facebook or offers to disconnect it, chosen in
 * onCreate. Without a stored Facebook id, it starts a login through facebookLoginHelper. That
 * result returns via onActivityResult into onFacebookLoginResult, which asks the server to
 * connect. With a stored id, it shows SignOutFromDialogFragment. Its callbacks onDisconnect,
 * onDisconnectCancelled and onWebResponse then decide how the screen ends.
 */
package com.soltator.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.settings.FacebookDisconnectCallback;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.dialogfragments.SignOutFromDialogFragment;
import com.soltator.jsonModels.SocialNetwork;

import network2.ApiClient;

import app.ui2.FacebookLoginHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

import soltator.web.app.R;

public class ConnectToFacebookActivity
        extends BaseFragmentActivity
        implements SignOutFromDialogFragment.SignOutFromCallbacks {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes at once when nobody is signed in (user id 0 or below) or there is no network,
        // because both the connect and the disconnect paths call the server.
        if (CoreApplication.getCurrentUserId() <= 0 || !app.ui.AppUtils.isNetworkConnected()) {
            finish();
        } else {
            String facebookId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            if (TextUtils.isEmpty(facebookId)) {
                // With no stored id and no usable current token, the login starts with refresh and
                // flag both true. A token that is already present without a stored id closes the
                // screen with nothing done.
                if (AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {
                    this.showConnectPrompt(true, true);
                } else {
                    finish();
                }
            } else {
                String userName = CoreApplication.instance.getPreferences().getString("user_name", "");
                // Accounts whose stored user name ends in this fixed domain suffix never get the
                // disconnect dialog; the screen just closes.
                if (!TextUtils.isEmpty(userName) && userName.endsWith("@vivinoapp.com")) {
                    finish();
                } else {
                    FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction ft = supportFragmentManager.beginTransaction();
                    // Removing an earlier dialog with the same tag in the same transaction keeps
                    // just one sign-out dialog on screen.
                    Fragment prev = this.getSupportFragmentManager().findFragmentByTag("signOutFromDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.addToBackStack(null);
                    SignOutFromDialogFragment newFragment = new SignOutFromDialogFragment();
                    Bundle args = new Bundle();
                    // The Twitter screen passes 1 here, so this value tells the shared dialog
                    // which network it is for.
                    args.putInt("arg_type", 0);
                    newFragment.setArguments(args);
                    newFragment.show(ft, "signOutFromDialog");
                }
            }

        }
    }

    /** Runs the Facebook login that connects the account. */
    public final FacebookLoginHelper facebookLoginHelper = new FacebookLoginHelper();

    /**
     * Starts the Facebook login that connects the account: with refresh a stored token is renewed
     * first (a missing one starts a full login); the helper keeps flag for the answer, which
     * arrives in onFacebookLoginResult.
     */
    public final void showConnectPrompt(boolean refresh, boolean flag) {
        // Registers this activity with the helper before each login starts, so the login's answer
        // has a receiver.
        facebookLoginHelper.registerCallback2(this);
        if (refresh) {
            facebookLoginHelper.refreshAndLogin(this, flag);
        } else {
            facebookLoginHelper.login(this, flag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen answers here; the helper's callback manager hands it on.
        if (facebookLoginHelper.callbackManager != null) {
            facebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A login that went through connects the account with its token; once the server agrees the
     * Facebook id is stored and the screen closes with RESULT_OK. A failed or cancelled login, or a
     * refused connect, just closes the screen.
     */
    @Override
    public void onFacebookLoginResult(JSONObject profile, boolean success) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        if (!success || profile == null || token == null) {
            finish();
            return;
        }
        // Prefers the "id" from the profile JSON and falls back to the token's user id when the
        // profile has no such field.
        final String facebookId = profile.optString("id", token.getUserId());
        apiService.connectToSocialNetwork(SocialNetwork.facebook, token.getToken(), null).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // The id is stored only after the server confirms. The next onCreate then
                    // takes the disconnect path instead of logging in again.
                    CoreApplication.instance.getPreferences().edit().putString("facebook_user_id", facebookId).apply();
                    setResult(RESULT_OK);
                } else {
                    showErrorMessage(getString(R.string.oops_error));
                }
                finish();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                finish();
            }
        });
    }

    @Override
    public final void onWebResponse(JSONObject object, boolean disconnect) {
        // A web response from the dialog counts as a finished change, so the caller receives
        // RESULT_OK.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    @Override
    public final void onDisconnectCancelled() {
        this.finish();
    }

    @Override
    public final void onDisconnect() {
        // The progress dialog stays up while the request runs. It is passed, together with this
        // activity, to FacebookDisconnectCallback.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getString(R.string.please_wait));
        progress.show();
        ApiClient.getInstance();
        ApiClient.getApi().disconnectFromSocialNetwork(SocialNetwork.facebook).enqueue(new FacebookDisconnectCallback(this, progress));
    }

    public static final int DEFAULT_FLAG = 0;
}
