/*
 * Shared engagement-card base, adding nothing to its parent class.
 */
package com.soltator.activities;

import app.ui.EngagementInjectActivity;

public abstract class EngagementBaseActivity extends EngagementInjectActivity {}
