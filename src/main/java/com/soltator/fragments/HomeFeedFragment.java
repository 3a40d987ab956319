/*
 * Concrete home feed fragment; all behaviour is inherited unchanged from HomeFeedFragmentBase.
 */
package com.soltator.fragments;

import app.fragments.callbacks.HomeFeedFragmentBase;

public class HomeFeedFragment extends HomeFeedFragmentBase {

}
