package com.soltator.activities;

import ui.FragmentActivityBase;

import app.holders.IdParamS;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;

import app.ui2.FacebookLoginHelper;

import com.facebook.GraphRequest;

public abstract class BaseFragmentActivity extends FragmentActivityBase {
    /**
     * Receives IdParamS events on the main thread and ignores them unless a subclass overrides
     * this.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IdParamS idParamS) {
    }

    /**
     * The result of a Facebook login started by FacebookLoginHelper: the user's profile (null when
     * the login failed or was cancelled) and whether it went through. Screens that log in with
     * Facebook override this.
     */
    public void onFacebookLoginResult(JSONObject profile, boolean success) {
    }

    /**
     * Hands a Facebook profile read outside a login (FacebookHelper) to onFacebookLoginResult, as
     * a login's profile is.
     */
    public GraphRequest.GraphJSONObjectCallback getFacebookCallback() {
        return (object, response) -> onFacebookLoginResult(object,
                object != null && (response == null || response.getError() == null));
    }

    /** Drives this screen's Facebook logins; made by the first one. */
    public FacebookLoginHelper facebookLoginHelper;

    /**
     * Starts a Facebook login whose outcome comes to onFacebookLoginResult. flag is kept by the
     * helper for the whole login; with refresh a stored token is refreshed first instead of asking
     * for the permissions again.
     */
    public void startFacebookLogin(boolean flag, boolean refresh) {
        FacebookLoginHelper facebookLoginHelper = getFacebookLoginHelper();
        if (refresh) {
            facebookLoginHelper.refreshAndLogin(this, flag);
        } else {
            facebookLoginHelper.login(this, flag);
        }
    }

    /** The screen's Facebook login helper, made and hooked to the login results on first use. */
    public FacebookLoginHelper getFacebookLoginHelper() {
        if (facebookLoginHelper == null) {
            facebookLoginHelper = new FacebookLoginHelper();
            facebookLoginHelper.registerCallback2(this);
        }
        return facebookLoginHelper;
    }

    /** The Facebook login screen answers here; its answer goes on to the helper's callback. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookLoginHelper != null && facebookLoginHelper.callbackManager != null) {
            facebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The extras this screen was started with, or an empty bundle when it got none.
     */
    public Bundle getExtrasBundle() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }
}
