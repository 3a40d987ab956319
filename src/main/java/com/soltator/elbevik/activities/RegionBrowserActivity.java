/*
 * Concrete region browser screen; all behaviour comes from BaseRegionBrowserActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.BaseRegionBrowserActivity;

public class RegionBrowserActivity extends BaseRegionBrowserActivity { }
