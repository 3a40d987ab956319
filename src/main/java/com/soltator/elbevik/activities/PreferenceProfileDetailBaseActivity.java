/*
 * Abstract subclass of BasePreferenceProfileDetailActivity that adds no members of its own.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.BasePreferenceProfileDetailActivity;

abstract public class PreferenceProfileDetailBaseActivity extends BasePreferenceProfileDetailActivity { }
