/*
 * Receives an image shared from another app. On a worker thread it loads and rotates the image,
 * scales it and queues a SaveThumbnailJob for a new temp file. When an OcrResultEvent arrives on
 * the main thread, it opens ScanPreviewActivity for that wine and finishes with RESULT_OK. If the
 * app's init state is "0", only an error dialog is shown, and confirming it finishes the activity.
 * A progress dialog covers the work, and dismissing it by hand cancels. Events are received only
 * between onStart and onStop, while the activity is registered with EventBus.
 */
package com.soltator.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.holders.OcrResultEvent;
import app.jobs.SaveThumbnailJob;

import com.soltator.CoreApplication;
import com.soltator.camera.ImportPictureActivity;
import com.soltator.camera.ScanPreviewActivity;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.views.helpers.BitmapFromFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;

import app.ui2.CacheFiles;

import org.greenrobot.eventbus.ThreadMode;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Activity for handling images being sent from another app to Soltator.
 */
public class SentToActivity extends BaseActivity implements NotificationDialogFragment.NotificationListener {
    /**
     * Kept so the event handler can dismiss the dialog after first removing its cancel-on-dismiss
     * listener.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init state "0" stops all image handling; only the notification dialog is shown.
        if ("0".equals(CoreApplication.getInitState())) {
            FragmentManager localFragmentManager = getSupportFragmentManager();
            FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
            // Any dialog already shown under the same tag is removed in the same transaction, so
            // only one copy stays on screen.
            Fragment localFragment = getSupportFragmentManager().findFragmentByTag("commonnotificationDialog");

            if (localFragment != null) {
                localFragmentTransaction.remove(localFragment);
            }

            localFragmentTransaction.addToBackStack(null);
            NotificationDialogFragment.newInstance(0, getString(R.string.error), getString(R.string.soltator_has_not_been_initialized)).show(localFragmentTransaction, "commonnotificationDialog");

        } else {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();

            // Only ACTION_SEND with an image MIME type and a stream URI is handled. Anything else
            // finishes at once with no result set.
            if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/")) {
                final Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    final ProgressDialog dialog = new ProgressDialog(this);
                    progressDialog = dialog;
                    dialog.setMessage(getString(R.string.please_wait));
                    dialog.show();
                    // A manual dismiss, such as the user backing out, reports RESULT_CANCELED and
                    // closes the activity.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });

                    new Thread() {
                        @Override
                        public void run() {
                            Bitmap bitmap;
                            try {
                                // Picasso's get is a blocking load, which is why this runs on its
                                // own thread. NO_STORE keeps the decoded image out of Picasso's
                                // memory cache.
                                RequestCreator request = Picasso.get().load(imageUri);
                                request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_STORE);
                                request.noFade();
                                bitmap = request.get();

                                int rotation;
                                // Document URIs use the document rotation lookup only when storage
                                // read permission is granted. Every other case uses the plain
                                // rotation lookup.
                                if (DocumentsContract.isDocumentUri(SentToActivity.this, imageUri) && androidx.core.content.ContextCompat.checkSelfPermission(SentToActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                   rotation = ImportPictureActivity.getDocumentRotation(SentToActivity.this, imageUri);
                                } else {
                                   rotation = ImportPictureActivity.getRotation(SentToActivity.this, imageUri);
                                }
                                Matrix matrix = new Matrix();
                                matrix.preRotate(rotation);
                                // createBitmap can hand back the source itself, for example at a
                                // rotation of 0. The source is recycled only when a new bitmap was
                                // made, so the result is never recycled.
                                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                if(bitmap != rotated){
                                    bitmap.recycle();
                                    bitmap = rotated;
                                }
                            } catch (IOException e) {
                                bitmap = BitmapFromFile.getBitmapFromUri(imageUri);
                            }

                            if (bitmap != null) {
                                // Scaled to fit the 640 by 480 bounds before the thumbnail job
                                // writes it to a fresh temp file.
                                Bitmap scaledBitmap = ImportPictureActivity.scaleBitmap(bitmap, 640, 480);
                                bitmap.recycle();
                                final File tempPic = CacheFiles.createTempFile();
                                jobManager.addJobInBackground(new SaveThumbnailJob(scaledBitmap, tempPic, null));
                            }
                            else {
                                // When no bitmap could be made, the URI is recorded with a logged
                                // exception and the progress dialog stays open.
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("imageUri", imageUri.toString());
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Throwable("Unable to scale bitmap"));
                            }
                        }
                    }.start();
                } else {
                    finish();
                }
            }
            else {
                finish();
            }
        }
    }

    /**
     * Delivered on the main thread, so starting the preview and dismissing the dialog are done
     * from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OcrResultEvent event) {
        Intent intent = new Intent(this, ScanPreviewActivity.class);
        intent.putExtra("local_wine_id", event.localWineId);
        intent.putExtra("fromsendto", true);
        startActivity(intent);
        if (progressDialog != null) {
            // Removing the listener first stops the dismiss from setting RESULT_CANCELED and
            // finishing a second time.
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop pairs the two calls, so results are only
        // handled while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Confirming the not-initialized dialog closes the activity.
     */
    @Override
    public void onConfirm(int menuId) {
        finish();
    }
}
