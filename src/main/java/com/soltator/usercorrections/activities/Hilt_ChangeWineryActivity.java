/*
 * Adds a context-available listener when the activity is constructed and injects it through
 * ChangeWineryInjector at most once per instance.
 */
package com.soltator.usercorrections.activities;

import correction.ChangeWineryContextListener;
import correction.ChangeWineryInjector;

public abstract class Hilt_ChangeWineryActivity extends ChangeWineryActivityImpl {
    public boolean injected = false;
    public Hilt_ChangeWineryActivity()
    {
        this.addOnContextAvailableListener(new ChangeWineryContextListener(this));
    }

    @Override
    public final void injectOnce() {
        // The flag is set before inject runs, so later calls skip injection.
        if (!this.injected) {
            this.injected = true;
            ((ChangeWineryInjector) generatedComponent()).inject((ChangeWineryActivity) this);
        }

    }
}
