package com.soltator.settings;

import app.analytics.AnalyticsTracker;
import app.settings.HiltSettingsFragmentBase;

/**
 * All behaviour comes from HiltSettingsFragmentBase; this adds the injected tracker.
 */
public class SettingsBaseFragment extends HiltSettingsFragmentBase {
    /**
     * The analytics tracker, injected by the fragment component.
     */
    public AnalyticsTracker tracker;
}
