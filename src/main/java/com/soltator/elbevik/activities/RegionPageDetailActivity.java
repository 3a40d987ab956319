/*
 * Empty subclass; all behaviour comes from RegionPageDetailInjectedActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.RegionPageDetailInjectedActivity;

public class RegionPageDetailActivity extends RegionPageDetailInjectedActivity
{
}
