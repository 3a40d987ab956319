/*
 * A concrete activity that adds nothing to FetchVintageInfoBaseActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.FetchVintageInfoBaseActivity;

public class FetchVintageInfoActivity extends FetchVintageInfoBaseActivity {
}
