package com.soltator.activities;

import app.ui.NotificationsCallback;
import app.ui.NotificationsContextListener;

/**
 * Hilt base of NotificationsActivity: the notification center's own injection
 * (NotificationsCallback) in place of BaseActivity's, run once when the context is available.
 */
public abstract class Hilt_NotificationsActivity extends BaseActivity {

    public Hilt_NotificationsActivity() {
        addOnContextAvailableListener(new NotificationsContextListener(this));
    }

    @Override
    public void injectOnce() {
        injectIfNeeded();
    }

    /** Injects this screen the first time it is called; later calls do nothing. */
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((NotificationsCallback) generatedComponent()).handleNotifications((NotificationsActivity) this);
        }
    }
}
