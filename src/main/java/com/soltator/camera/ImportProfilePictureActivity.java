/*
 * Uploads a newly taken or picked picture as the signed-in user's profile picture, building on the
 * capture and import flow of ImportPictureActivity. onCreate starts capture once camera permission
 * is held, and otherwise asks for it. A successful result for request 11 shows a progress dialog
 * and runs uploadProfilePicture on TaskExecutor. That method posts a success or failure event,
 * which the two main-thread subscribers turn into closing the screen or showing an error alert.
 * They receive these events only while the activity is registered with EventBus.
 */
package com.soltator.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import app.holders.ProfilePictureUploadFailedEvent;
import app.holders.ProfilePictureUploadedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import executors.TaskExecutor;

import android.graphics.Bitmap;
import android.net.Uri;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import model.VintageUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

public class ImportProfilePictureActivity extends ImportPictureActivity {

    public static final int REQUEST_CAMERA_CODE = 0;

    /** Address of the picture taken; its copy under cacheDir/tmp is named after its last segment (null until one is taken). */
    public Uri localUri;

    /**
     * The setup hook does no work here; all preparation comes from the superclass.
     */
    @Override
    public final void init() {

    }

    @Override
    public final String getInstructionText() {
        // The two prompts are joined with a newline so they show as two lines of one instruction.
        return getString(R.string.select_or_take_picture) + "\n" + getString(R.string.choosePhotoNoteText);
    }

    /**
     * Only a successful request-11 result starts the upload and skips super. Other successful
     * results go straight to super. A non-successful result first closes the screen and then still
     * reaches super at the last line.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 11) {
                // The screen closes once the progress dialog is dismissed
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(getString(R.string.please_wait));
                this.progressDialog.show();
                // A dismissal closes with result 0, except one from the failure event, which
                // detaches this listener first.
                this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        Activity activity = ImportProfilePictureActivity.this;
                        activity.setResult(0);
                        activity.finish();
                    }
                });
                // The upload decodes, writes a file and makes a blocking network call, so it runs
                // on TaskExecutor rather than the main thread.
                TaskExecutor.runOnce(new Runnable() {
                    @Override
                    public void run() {
                        uploadProfilePicture(intent);
                    }
                });
                // Returning here keeps the superclass from also handling this result.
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
        // A value of 0 is PackageManager.PERMISSION_GRANTED, so capture starts at once when camera
        // access is already held.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
            startPictureCapture();
        } else {
            int permissionFlag = REQUEST_CAMERA_CODE;
            ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA");
            // The answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 0);
        }
    }

    /**
     * Uploads the picked picture, turned upright and scaled to at most 640 pixels, as the user's
     * profile picture; runs off the main thread. On success the new picture's address is stored
     * as the profile logo and ProfilePictureUploadedEvent is posted, otherwise ProfilePictureUploadFailedEvent.
     */
    public final void uploadProfilePicture(Intent intent) {
        boolean uploaded = false;
        try {
            // A null intent or missing data URI leaves bitmap null, so nothing is uploaded and the
            // failure event is posted.
            Bitmap bitmap = intent != null && intent.getData() != null ? readUpright(this, intent.getData()) : null;
            if (bitmap != null) {
                Bitmap scaled = scaleBitmap(bitmap, 640, 640);
                // The cache file has a fixed name, so each upload overwrites the previous one.
                File file = new File(getCacheDir(), "profile_picture.jpg");
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // The picture is stored as JPEG at quality 90, and the finally block closes
                    // the stream even if compress throws.
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                // The picture is sent as multipart form field "image", carrying the cache file's
                // name and type image/jpeg.
                MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                        RequestBody.create(file, MediaType.parse("image/jpeg")));
                // Retrofit's execute() is synchronous and blocks this worker thread until the
                // server replies.
                Response<UserBackend> response = apiService.uploadUserImage(CoreApplication.getCurrentUserId(), image).execute();
                UserBackend user = response.body();
                // Success needs both a 2xx status and a parsed body. A missing image or variations
                // only skips storing the logo, and the upload still counts as done.
                if (response.isSuccessful() && user != null) {
                    Uri logo = user.image != null && user.image.variations != null ? VintageUtils.getImageUri(user.image.variations) : null;
                    if (logo != null) {
                        CoreApplication.instance.getPreferences().edit().putString("pref_key_logo", logo.toString()).apply();
                    }
                    uploaded = true;
                }
            }
        } catch (IOException e) {
            // An IOException from writing the file or from the network call ends in the failure
            // event.
            uploaded = false;
        }
        // The event is posted from the worker thread, and the MAIN thread mode moves its delivery
        // onto the main thread.
        EventBus.getDefault().post(uploaded ? new ProfilePictureUploadedEvent() : new ProfilePictureUploadFailedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfilePictureUploadedEvent event) {
        // The screen closes directly, without going through the progress dialog's dismiss
        // listener.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture starts after the permission callback whatever the grant results hold.
        startPictureCapture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfilePictureUploadFailedEvent event) {
        // The progress dialog is null if no request-11 result has arrived yet; its listener is
        // detached so the screen stays open for the alert, whose button finishes it.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        // Back in a cancelled state, the alert appears without a progress dialog behind it.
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
