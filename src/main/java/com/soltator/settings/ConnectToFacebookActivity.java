package com.soltator.settings;

import android.app.ProgressDialog;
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

import org.json.JSONObject;

import soltator.web.app.R;

public class ConnectToFacebookActivity
        extends BaseFragmentActivity
        implements SignOutFromDialogFragment.SignOutFromCallbacks {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen closes straight away when the current user id is zero or negative, or when
        // the other check fails.
        if (CoreApplication.getCurrentUserId() <= 0 || !app.ui.AppUtils.isNetworkConnected()) {
            finish();
        } else {
            String facebookId = this.userPrefs.getString("facebook_user_id", "");
            // With no stored Facebook id, the connect prompt appears only when there is no usable
            // access token. An existing token just closes the screen.
            if (TextUtils.isEmpty(facebookId)) {
                if (AccessToken.getCurrentAccessToken() == null || TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {
                    this.showConnectPrompt(true, true);
                } else {
                    finish();
                }
            } else {
                String userName = this.userPrefs.getString("user_name", "");
                // Accounts whose user name ends in @vivinoapp.com are never shown the disconnect
                // dialog.
                if (!TextUtils.isEmpty(userName) && userName.endsWith("@vivinoapp.com")) {
                    finish();
                } else {
                    FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    androidx.fragment.app.a_2 ft = androidx.viewpager2.adapter.a_2.a(supportFragmentManager, supportFragmentManager);
                    // Any fragment already under the same tag is handed to the transaction before
                    // the new dialog is shown under that tag.
                    Fragment prev = this.getSupportFragmentManager().D("signOutFromDialog");
                    if (prev != null) {
                        ft.r(prev);
                    }

                    ft.d(null);
                    SignOutFromDialogFragment newFragment = new SignOutFromDialogFragment();
                    Bundle args = new Bundle();
                    // arg_type 0 here and 1 on the Twitter screen tell the two callers apart.
                    args.putInt("arg_type", 0);
                    newFragment.setArguments(args);
                    newFragment.show(ft, "signOutFromDialog");
                }
            }

        }
    }

    @Override
    public final void onResponse(JSONObject object, boolean disconnect) {
        // -1 equals Activity.RESULT_OK.
        this.setResult(-1);
        this.finish();
    }

    @Override
    public final void onDisconnectCancelled() {
        this.finish();
    }

    @Override
    public final void onDisconnect() {
        // The callback receives the progress dialog. Nothing in this method dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getString(R.string.please_wait));
        progress.show();
        ApiClient.getInstance();
        ApiClient.getApi().disconnectFromSocialNetwork(SocialNetwork.facebook).enqueue(new FacebookDisconnectCallback(this, progress));
    }

    public static final int DEFAULT_FLAG = 0;
}
