package com.soltator.elbevik.activities;

import app.elbevik.ui.IxdaTixBaseActivity;

/**
 * The club subscription management screen. Its screen is IxdaTixSubscriptionManagementActivity2;
 * IxdaTixBaseActivity, between the two, injects this class's fields when the context arrives.
 */
public class IxdaTixSubscriptionManagementActivity extends IxdaTixBaseActivity {
}
