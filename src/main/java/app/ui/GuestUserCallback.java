package app.ui;

import com.soltator.activities.GuestUserSiSuActivity;

/**
 * Callback that is handed the guest user activity instance.
 */
public interface GuestUserCallback {
    void onGuestUser(GuestUserSiSuActivity activity);
}
