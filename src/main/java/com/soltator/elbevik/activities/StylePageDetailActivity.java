/*
 * Uses StylePageDetailBaseActivity's behaviour unchanged, adding no members of its own.
 */
package com.soltator.elbevik.activities;

import app.elbevik.ui.StylePageDetailBaseActivity;

public class StylePageDetailActivity extends StylePageDetailBaseActivity {
}
