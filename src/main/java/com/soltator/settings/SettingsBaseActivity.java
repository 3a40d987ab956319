package com.soltator.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.soltator.activities.BaseActivity;

import app.common.CustomTabsHost;
import app.settings.SettingsCallback;
import app.ui2.CustomTabsLauncher;
import app.ui2.DialogHelper;

import soltator.web.app.R;

/**
 * The settings screen: a toolbar over the settings list (SettingsFragment). Its injection runs
 * through the settings screen's own entry of the activity component (inject), once. The legal rows
 * open their pages in a custom tab; the social rows' dialog reports to this screen.
 */
public abstract class SettingsBaseActivity extends BaseActivity implements CustomTabsHost, SettingsCallback {
    public CustomTabsLauncher customTabsLauncher;

    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        if (customTabsLauncher == null) {
            customTabsLauncher = new CustomTabsLauncher(this);
        }
        return customTabsLauncher;
    }

    /**
     * Injects this screen through the activity component's settings entry.
     */
    public abstract void inject();

    @Override
    public void injectOnce() {
        inject();
    }

    /** A disconnect's outcome (e.g. "Facebook disconnected") as a snackbar. */
    @Override
    public void onItemSelected(int messageRes) {
        DialogHelper.showSnackbar(this, messageRes);
    }

    /** A social row with no account connected: the provider's connect screen opens. */
    @Override
    public void onDialogResult(SocialMediaDialogFragmentCompat.SocialProvider socialProvider) {
        if (socialProvider == SocialMediaDialogFragmentCompat.SocialProvider.FB) {
            startActivity(new Intent(this, ConnectToFacebookActivity.class));
        } else if (socialProvider == SocialMediaDialogFragmentCompat.SocialProvider.TWITTER) {
            startActivity(new Intent(this, ConnectToTwitterActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings);
        }
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
