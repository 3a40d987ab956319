package com.soltator.activities;

/**
 * The sign-in and sign-up screen the manifest names: the Hilt entry class over SiSuActivityImpl,
 * which holds the screen's body.
 */
public class SiSuActivity extends Hilt_SiSuActivity {
}
