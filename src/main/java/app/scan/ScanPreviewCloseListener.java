/*
 * Dialog button listener that finishes the given preview activity on any button click, whichever
 * button was pressed.
 */
package app.scan;

import android.content.DialogInterface;

import com.soltator.camera.ScanPreviewActivity;

public final class ScanPreviewCloseListener implements DialogInterface.OnClickListener {
    public final ScanPreviewActivity activity;

    public ScanPreviewCloseListener(ScanPreviewActivity scanPreviewActivity) {
        this.activity = scanPreviewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
