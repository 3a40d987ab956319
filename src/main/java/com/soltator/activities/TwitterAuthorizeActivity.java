package com.soltator.activities;

import app.ui.TwitterInjectedActivity;

/**
 * The Twitter sign-in screen ShareToTwitterActivity opens; TwitterLoginActivity holds its behaviour and
 * TwitterInjectedActivity its injection.
 */
public class TwitterAuthorizeActivity extends TwitterInjectedActivity {
}
