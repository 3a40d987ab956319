/*
 * Turns a ChatSession result into a form-listener call based on its priority's ordinal. Ordinal 1
 * calls onFormSubmit with the stored settings and activity. Ordinals 0 and 2 call onFormOpen with
 * the stored text. Any other ordinal does nothing, which with ChatViewVisibility as the listener
 * leaves the view as it was.
 */
package app.chat.launch;

import android.app.Activity;

import app.error.AvailabilitySettings;
import app.task2.Task2;
import actions.ClickActionResolver;
import chat.api.ChatSession;

public final class LauncherResultHandler implements Task2.SuccessListener {
    public final AvailabilitySettings config;
    public final Activity activity;
    public final SalesforceCaseHelper.FormListener launcher;
    public final String text;

    public LauncherResultHandler(SalesforceCaseHelper.FormListener formListener, AvailabilitySettings availabilitySettings,
                                 Activity activity, String str) {
        this.launcher = formListener;
        this.config = availabilitySettings;
        this.activity = activity;
        this.text = str;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object obj) {
        int ordinal = ClickActionResolver.ordinalOf(((ChatSession) obj).getPriority());
        SalesforceCaseHelper.FormListener formListener = this.launcher;
        Activity activity = this.activity;
        if (ordinal == 1) {
            formListener.onFormSubmit(this.config, activity);
        } else if (ordinal == 0 || ordinal == 2) {
            formListener.onFormOpen(activity, this.text);
        }
    }
}
