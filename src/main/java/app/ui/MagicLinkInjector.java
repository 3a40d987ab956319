/*
 * Declares one injection entry point for a MagicLinkActivity.
 */
package app.ui;

import com.soltator.activities.MagicLinkActivity;

public interface MagicLinkInjector {
    void inject(MagicLinkActivity magicLinkActivity);
}
