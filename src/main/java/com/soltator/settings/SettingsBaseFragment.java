package com.soltator.settings;

import app.settings.HiltSettingsFragmentBase;

/**
 * Adds nothing; all behaviour comes from HiltSettingsFragmentBase.
 */
public class SettingsBaseFragment extends HiltSettingsFragmentBase {}
