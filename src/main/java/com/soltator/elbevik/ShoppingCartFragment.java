package com.soltator.elbevik;

import app.fragments.ShoppingCartFragmentBase;
import app.holders.IntWrapper;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Behaves like the base class, except that the IntWrapper handler does nothing.
 */
public class ShoppingCartFragment extends ShoppingCartFragmentBase {


    /**
     * Overrides the base handler so this event is ignored here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper cartId) {
    }
}
