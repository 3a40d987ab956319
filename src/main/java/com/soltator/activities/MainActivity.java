package com.soltator.activities;

/**
 * The main screen: the tab host of MainTabActivity.
 */
public class MainActivity extends MainTabActivity {
}
