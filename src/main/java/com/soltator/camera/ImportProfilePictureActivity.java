package com.soltator.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.k_2;

import app.holders.EmptyMarker1;
import app.holders.EmptyMarker2;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

public class ImportProfilePictureActivity extends ImportPictureActivity {

    public static final int REQUEST_CAMERA_CODE = 0;

    @Override
    public final void init() {

    }

    @Override
    public final String getInstructionText() {
        return getString(R.string.select_or_take_picture) + "\n" + getString(R.string.choosePhotoNoteText);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Non-OK results close the screen with result 0 and still reach the superclass handler
        // below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // The screen closes once the progress dialog is dismissed
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(getString(R.string.please_wait));
                this.progressDialog.show();
                // Any dismissal closes with result 0, whether it comes from the failure event or
                // elsewhere.
                this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        Activity activity = ImportProfilePictureActivity.this;
                        activity.setResult(0);
                        activity.finish();
                    }
                });
                // The work runs off the main thread; the return keeps request 11 away from the
                // superclass handler.
                Executors.newSingleThreadExecutor().execute(new k_2(15, this, intent));
                return;
            }
        } else {
            setResult(0);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A result of 0 means the permission is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            startPictureCapture();
        } else {
            int permissionFlag = s2.a_2.a;
            s2.a_2.c_2.c(this, "android.permission.CAMERA");
            // Request code 0 matches REQUEST_CAMERA_CODE.
            s2.a_2.a(this, new String[]{"android.permission.CAMERA"}, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyMarker2 emptyMarker2) {
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture starts whatever the grant results hold, and for any request code.
        startPictureCapture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyMarker1 emptyMarker1) {
        // The progress dialog is null if no request-11 result has arrived yet; dismissing it runs
        // the listener that finishes the screen.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.upload_failed);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                ImportProfilePictureActivity.this.finish();
            }
        });
        builder.show();
    }
}
