/*
 * An activity that adds nothing to CompareWinesBaseActivity.
 */
package com.soltator.activities;

import app.ui.CompareWinesBaseActivity;

public class CompareWinesActivity extends CompareWinesBaseActivity {

}
