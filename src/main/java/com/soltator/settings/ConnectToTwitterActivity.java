/*
 * The Twitter counterpart of the Facebook connect screen. onCreate closes it when there is no user
 * or no network. Without a stored Twitter user name, it starts a TwitterAuthClient authorization;
 * otherwise it shows the shared sign-out dialog with arg_type 1. The auth result arrives through
 * onActivityResult. TwitterLoginCallback then sends it to the server, and ConnectCallback closes
 * this screen.
 */
package com.soltator.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseFragmentActivity;
import com.soltator.dialogfragments.SignOutFromDialogFragment;
import com.soltator.jsonModels.SocialNetwork;

import org.json.JSONObject;

import app.settings.TwitterDisconnectCallback;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import soltator.web.app.R;

public class ConnectToTwitterActivity
        extends BaseFragmentActivity
        implements SignOutFromDialogFragment.SignOutFromCallbacks {
    /**
     * Created only when a login starts and null on the disconnect path, which is why
     * onActivityResult checks it first.
     */
    public TwitterAuthClient twitterLoginHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (CoreApplication.getCurrentUserId() <= 0 || !app.ui.AppUtils.isNetworkConnected()) {
            finish();
        } else {
            // TwitterLoginCallback writes this name on a successful authorization, before the
            // server has confirmed the connect.
            String twitterUsername = CoreApplication.instance.getPreferences().getString("twitter_user_name", "");
            if (TextUtils.isEmpty(twitterUsername)) {
                this.twitterLoginHandler = new TwitterAuthClient();
                this.twitterLoginHandler.authorize(this, new TwitterLoginCallback(this));
            } else {
                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction ft = supportFragmentManager.beginTransaction();
                Fragment prev = this.getSupportFragmentManager().findFragmentByTag("signOutFromDialog");
                if (prev != null) {
                    ft.remove(prev);
                }

                ft.addToBackStack(null);
                SignOutFromDialogFragment newFragment = new SignOutFromDialogFragment();
                Bundle args = new Bundle();
                args.putInt("arg_type", 1);
                newFragment.setArguments(args);
                newFragment.show(ft, "signOutFromDialog");
            }

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the auth client, which finishes the authorization and reports to the
        // TwitterLoginCallback given in onCreate.
        if (this.twitterLoginHandler != null) {
            this.twitterLoginHandler.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onWebResponse(JSONObject object, boolean disconnect) {
    }

    @Override
    public final void onDisconnectCancelled() {
        // Cancelling the dialog closes the screen without setting a result.
        this.finish();
    }

    @Override
    public final void onDisconnect() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getString(R.string.please_wait));
        progress.show();
        // This uses the inherited apiService, while the Facebook screen goes through
        // ApiClient.getApi().
        this.apiService.disconnectFromSocialNetwork(SocialNetwork.twitter).enqueue(new TwitterDisconnectCallback(this, progress));
    }

    public static final int DEFAULT_FLAG = 0;
}
