package com.soltator.activities;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import soltator.web.app.R;

/**
 * A screen shown as a popup card over the app. Its toolbar carries a close button; the close
 * button, a tap on the dimmed background around the card and back all dismiss it, and a subclass
 * hears of that through onDismissRequested.
 */
public abstract class PopupBaseActivity extends BaseActivity {

    /**
     * Makes toolbar the action bar with a close button, and lets a tap on root (the background
     * around the card) dismiss the popup.
     */
    public void setupToolbar(View root, Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
    }

    /**
     * Called when the user dismisses the popup, before it closes.
     */
    public void onDismissRequested() {
    }

    public void dismissPopup() {
        onDismissRequested();
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dismissPopup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        dismissPopup();
    }
}
