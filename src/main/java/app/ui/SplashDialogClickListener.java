/*
 * Splash dialog button listener: any button dismisses the dialog, then runs a LoginRecoveryTask
 * with the stored flag and text on a new thread, off the UI thread.
 */
package app.ui;

import android.content.DialogInterface;

import com.soltator.activities.SplashActivity;

public final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final boolean flag;
    public final String text;

    public SplashDialogClickListener(SplashActivity splashActivity, boolean flag, String text) {
        this.activity = splashActivity;
        this.flag = flag;
        this.text = text;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int i2 = SplashActivity.DEFAULT_STATE;
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        dialogInterface.dismiss();
        // The thread is started and not joined, so onClick returns at once.
        new Thread(new LoginRecoveryTask(splashActivity, this.flag, this.text)).start();
    }
}
