package com.soltator.activities;

import app.ui.InjectableActivity;

/**
 * The main screen: the tab host of MainTabActivity, injected through InjectableActivity.
 */
public class MainActivity extends InjectableActivity {
}
