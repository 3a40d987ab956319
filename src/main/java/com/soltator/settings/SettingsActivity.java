/*
 * Settings host activity; all of its behaviour is inherited from InjectableSettingsActivity.
 */
package com.soltator.settings;

import app.settings.InjectableSettingsActivity;

public class SettingsActivity extends InjectableSettingsActivity {

}
