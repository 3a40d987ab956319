/*
 * Declares an activity with no members of its own; all of its behavior comes from
 * InjectingActivity2.
 */
package com.soltator.activities;

import app.ui.InjectingActivity2;

public class ScanningWineListImageActivity extends InjectingActivity2 {
}
