package com.soltator.fragments;

import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.fragments.callbacks.HiltFragmentBase;

import com.soltator.retrofit.SoltatorGoRestInterface;

/**
 * All behaviour comes from HiltFragmentBase; this holds what the fragment component injects.
 */
public class TopListsDetailsFragment extends HiltFragmentBase {
    public AnalyticsTracker tracker;
    public SoltatorGoRestInterface api;
    public SharedPreferences preferences;
}
