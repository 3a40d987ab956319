/*
 * Shows the wine adventure library layout under an action bar with Up and the home button enabled
 * and the custom typeface applied. It reports a fixed cart source.
 */
package com.soltator.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.soltator.views.ViewUtils;

import soltator.web.app.R;

public class WineAdventureLibraryActivity extends BaseShoppingCartIconFragmentActivity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the view
        setContentView(R.layout.activity_wine_adventure_library);

        // UI Setup
        ActionBar actionBar = getSupportActionBar();
        // The action bar may be missing, so it is configured only when present.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Set custom fonts
        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public final int getCartSource() {
        // This screen always reports the same cart source value.
        return 30;
    }
}
