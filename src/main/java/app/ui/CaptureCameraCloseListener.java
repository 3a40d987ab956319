/*
 * Dialog button listener that finishes the camera capture activity whichever button was pressed,
 * since the which argument is ignored.
 */
package app.ui;

import android.content.DialogInterface;

import com.soltator.activities.CaptureCameraActivity;

public final class CaptureCameraCloseListener implements DialogInterface.OnClickListener {

    public final CaptureCameraActivity activity;

    public CaptureCameraCloseListener(CaptureCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
