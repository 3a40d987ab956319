/*
 * Empty subclass; all behaviour comes from InjectableMixedCaseActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.InjectableMixedCaseActivity;

public class MixedCaseActivity extends InjectableMixedCaseActivity
{

}
