package com.soltator.activities;

import ui.FragmentActivityBase;

import app.holders.IdParamS;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragmentActivity extends FragmentActivityBase {
    /**
     * Receives IdParamS events on the main thread and ignores them unless a subclass overrides
     * this.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IdParamS idParamS) {
    }
}
