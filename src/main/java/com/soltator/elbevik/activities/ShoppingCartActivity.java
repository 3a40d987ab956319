/*
 * Empty subclass; everything is inherited from ShoppingCartBaseActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.ShoppingCartBaseActivity;

public class ShoppingCartActivity extends ShoppingCartBaseActivity {

}
