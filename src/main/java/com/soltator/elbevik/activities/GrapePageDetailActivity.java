/*
 * Empty subclass; all behaviour comes from InjectableGrapePageDetailActivity.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.InjectableGrapePageDetailActivity;

public class GrapePageDetailActivity extends InjectableGrapePageDetailActivity
{
}
