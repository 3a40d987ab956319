package com.soltator.usercorrections.activities;

/**
 * The screen for correcting a wine's winery. Its screen is ChangeWineryActivityImpl;
 * Hilt_ChangeWineryActivity, between the two, injects this class's fields when the context arrives.
 */
public class ChangeWineryActivity extends Hilt_ChangeWineryActivity {
}
