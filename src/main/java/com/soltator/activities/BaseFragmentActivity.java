package com.soltator.activities;

import ui.FragmentActivityBase;

import app.holders.IdParamS;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import android.os.Bundle;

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
     * The extras this screen was started with, or an empty bundle when it got none.
     */
    public Bundle getExtrasBundle() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }
}
