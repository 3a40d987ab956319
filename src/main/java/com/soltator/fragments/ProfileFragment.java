/*
 * Profile screen built on ProfileFragmentBase that declares main-thread EventBus handlers with
 * @Subscribe. The handlers for DatabaseUpdatedEvent and WineStyleParams pass to the base, and the
 * one for EmptyMarker3 ignores the event.
 */
package com.soltator.fragments;

import app.holders.EmptyMarker3;
import app.holders.DatabaseUpdatedEvent;
import app.holders.WineStyleParams;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fragments.callbacks.ProfileFragmentBase;

public class ProfileFragment extends ProfileFragmentBase {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyMarker3 event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(DatabaseUpdatedEvent event) {
        super.onEventMainThread(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(WineStyleParams event) {
        super.onEventMainThread(event);
    }
}
