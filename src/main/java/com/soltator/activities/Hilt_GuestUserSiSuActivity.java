package com.soltator.activities;

import app.ui.GuestUserCallback;

/**
 * Hilt base of GuestUserSiSuActivity: the sign-in screen's component, with the guest screen's own
 * injection (GuestUserCallback) in place of SiSuActivity's.
 */
public abstract class Hilt_GuestUserSiSuActivity extends SiSuActivity {
    @Override
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((GuestUserCallback) generatedComponent()).onGuestUser((GuestUserSiSuActivity) this);
        }
    }
}
