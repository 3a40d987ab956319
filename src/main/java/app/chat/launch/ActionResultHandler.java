/*
 * Acts on a task's result according to the action code. Code 0 treats the result as an
 * ActivityLauncher and launches it over the stored activity. Any other code treats it as a
 * TaskFactory and calls createTask with that activity.
 */
package app.chat.launch;

import android.app.Activity;

import app.launcher.ActivityLauncher;
import app.task.TaskFactory;
import app.task2.Task2;

public final class ActionResultHandler implements Task2.SuccessListener {
    public final Activity activity;
    public final int action;

    public ActionResultHandler(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // Task2.SuccessListener
    public void onSuccess(Task2 task, Object result) {
        // The result's runtime type must match the branch, or the cast throws ClassCastException.
        switch (this.action) {
            case 0:
                ((ActivityLauncher) result).launch(this.activity);
                return;
            default:
                ((TaskFactory) result).createTask(this.activity);
                return;
        }
    }
}
