package app.listeners;

import app.ui2.CustomTabsLauncher;

/**
 * A screen whose items open web pages in a custom tab; the items ask it for the launcher.
 */
public interface ItemClickListener {
    CustomTabsLauncher getCustomTabsLauncher();
}
