/*
 * Delivers a settings result to a CartManager.ErrorListener on whichever thread runs it. On
 * success it posts a UserUpdatedEvent on the default EventBus and then calls onCancel. On failure
 * it passes the message to onResult with a null second argument.
 */
package app.ui2;

import org.greenrobot.eventbus.EventBus;
import events.UserUpdatedEvent;

public final class SignInResultRunnable implements Runnable {
    public final boolean success;
    public final CartManager.ErrorListener callback;
    public final String message;

    public SignInResultRunnable(boolean success, CartManager.ErrorListener callback,
                                String message) {
        this.success = success;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean success = this.success;
        CartManager.ErrorListener callback = this.callback;

        if (success) {
            EventBus.getDefault().post(new UserUpdatedEvent());
            callback.onCancel();
        } else {
            callback.onResult(message, null);
        }
    }
}
