/*
 * Landing screen for subscribing to offers by e-mail. onCreate styles the toolbar with a close
 * icon and builds a SubscribeDealsController tagged Offer-landing-page, then binds it to the
 * e-mail field, subscribe button and confirmation view. Both exits, the back key and the toolbar
 * close icon, open MainActivity with show_tab 1 instead of only closing.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.dispatch4.CallbackDispatcher;
import app.ui2.SubscribeDealsController;

import androidx.core.content.ContextCompat;

import com.soltator.views.ViewUtils;
import com.soltator.views.designcomponents.CustomTextInputFieldWithError;

import soltator.web.app.R;

public class DealsSubscribeLandingActivity
  extends BaseActivity
{
  public static final int DEFAULT_VALUE = 0;
  public SubscribeDealsController offerLandingHelper;
  
  /**
   * Starts MainActivity with show_tab set to 1, then finishes this screen so it is not left behind
   * it.
   */
  public final void openMainWithDealsTab()
  {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("show_tab", 1);
    startActivity(intent);
    supportFinishAfterTransition();
  }
  
  @Override
  public final void onBackPressed()
  {
    openMainWithDealsTab();
  }
  
  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_deals_subscribe_landing);
    // Colours the status bar to match the light page background resource.
    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.smoke_247));
    Toolbar toolbar = findViewById(R.id.toolbar);
    ViewUtils.setActionBarTypeface(this, toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
      ViewUtils.setActionBarTypeface(this, toolbar);
    }
    CustomTextInputFieldWithError emailLayout = findViewById(R.id.user_email);
    View confirmation = findViewById(R.id.confirmation);
    Button subscribeButton = findViewById(R.id.subscribe_button);
    // The controller gets this activity, the done label and a CallbackDispatcher;
    // trackBandPosition(0) runs before bindEmailField wires it to the views.
    offerLandingHelper = new SubscribeDealsController("Offer-landing-page", getString(R.string.done), new CallbackDispatcher(this, 14), this);
    offerLandingHelper.trackBandPosition(0);
    offerLandingHelper.bindEmailField(confirmation, subscribeButton, emailLayout);
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    openMainWithDealsTab();
    return true;
  }
}
