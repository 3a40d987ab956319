package com.soltator.activities;

import app.ui.HiltInjectedActivity;

/**
 * Common base for these activities; it adds nothing to HiltInjectedActivity.
 */
public class BaseActivity extends HiltInjectedActivity {
}
