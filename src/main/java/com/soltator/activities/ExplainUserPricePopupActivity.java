/*
 * Shows the explain_user_price_popup layout, sets system UI visibility 1024 on the decor view, and
 * gives the root view a PopupCloseClickListener built with this activity and 11.
 */
package com.soltator.activities;

import android.os.Bundle;

import soltator.web.app.R;

public class ExplainUserPricePopupActivity
  extends BaseActivity
{
  public static final int DEFAULT_VALUE = 0;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView().setSystemUiVisibility(1024);
    setContentView(R.layout.explain_user_price_popup);
    
    findViewById(R.id.root).setOnClickListener(new com.facebook.PopupCloseClickListener(this, 11));
  }
}
