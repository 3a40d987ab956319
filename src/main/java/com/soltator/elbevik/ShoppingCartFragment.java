package com.soltator.elbevik;

import app.fragments.ShoppingCartFragmentBase;
import app.holders.IntWrapper;

import d10.j_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Behaves like the base class, except that the IntWrapper handler does nothing.
 */
public class ShoppingCartFragment extends ShoppingCartFragmentBase {


    /**
     * Overrides the base handler so this event is ignored here.
     */
    @Override
    @j_2(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper cartId) {
    }
}
