/*
 * Shows a full-screen camera preview and, after a shot, crops the saved photo to the part that was
 * visible on screen. onCreate builds the presenter, records the display size and takes the host
 * activity as PhotoSavedListener when it implements that interface. onCreateView creates the
 * CameraController over the camera_preview container, and onResume and onPause resume or pause it.
 * When the camera is ready, the widest supported preview size is applied once and the container is
 * scaled so the preview fills the screen height. onPhotoSaved uses that same scale to cut the
 * matching centre out of the photo on a background thread and then notifies the listener.
 */
package com.soltator.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import cameraapi.CameraSizes;

import app.scan.CameraView;

import app.scan.MyApplicationInterface;

import app.ui2.CacheFiles;

import com.soltator.android.camera.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import preview.CameraController;

public class CameraPreviewFragment extends Fragment implements CameraView {

    public static final int DEFAULT_INDEX;
    static {
        DEFAULT_INDEX = 0;
    }

    public MyApplicationInterface presenter;

    public CameraController cameraController;

    public boolean paused = false;

    public PhotoSavedListener photoSavedListener;

    /**
     * Written on the UI thread by the runnable posted in onCameraReady, and read on the saving
     * thread in onPhotoSaved; 1 means no crop.
     */
    public float previewScale = 1.0f;
    public final Point screenSize = new Point();

    /**
     * Makes the preview size, autofocus and exposure setup in onCameraReady run only once.
     */
    public boolean previewConfigured = false;

    @Override
    public final void onCameraReady() {
        CameraController camera = this.cameraController;
        camera.prepare();

        boolean useBestConfig = false;
        boolean exactOnly = true;
        camera.configurePreview(useBestConfig, exactOnly);

        List<CameraSizes.Size> sizes = this.cameraController.getSupportedPreviewSizes(false);
        // A size replaces the current choice only if it is strictly wider. For example, 1280x720,
        // 1920x1080, 1920x1440 picks 1920x1080, because the later 1920 only ties. An empty list,
        // or one with nothing wider than 640, keeps 640x480.
        CameraSizes.Size config = new CameraSizes.Size(640, 480);

        int previewWidth = config.width;
        for (CameraSizes.Size size : sizes) {
            if (size.width > previewWidth) {
                config = size;
                previewWidth = size.width;
            }
        }
        // use the widest supported size, falling back to 640x480
        if(!previewConfigured) {
            previewConfigured = true;
            presenter.setPreviewSize(config.width, config.height);
            cameraController.setAutoFocus(true);
            cameraController.setExposureLocked(false);

        }

        final View preview = this.cameraController.getPreviewView();
        // The minimum size is the full display size read in onCreate.
        previewContainer.setMinimumWidth(screenSize.x);
        previewContainer.setMinimumHeight(screenSize.y);
        // Posted so that preview.getHeight() is read after layout; the activity check skips
        // scaling if the fragment has been detached in the meantime. For example, a 2340 px screen
        // height and a 1560 px preview give a previewScale of 1.5.
        previewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (CameraPreviewFragment.this.getActivity() != null) {
                    previewScale = 1f * screenSize.y / (float) preview.getHeight();
                    previewContainer.setScaleX(previewScale);
                    previewContainer.setScaleY(previewScale);

                }
            }
        });
    }

    @Override
    public final CameraController getCameraController() {
        return cameraController;
    }

    @Override
    public final boolean hasPreview() {
        return true;
    }

    @Override
    public final void setControlsVisible(boolean b) {
    }

    @Override
    public final void flashScreen() {

    }

    /**
     * Does nothing when there is no listener. Otherwise the decode, crop and rewrite run on a new
     * thread, and the listener is called from that thread.
     */
    @Override
    public final void onPhotoSaved(final File file) {
        if (photoSavedListener != null) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    long fileSize = file.length();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    options.inTargetDensity = 1;
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // If decoding fails, the listener gets the file unchanged. Otherwise the crop
                    // keeps width/previewScale by height/previewScale from the centre; for
                    // example, 4000x3000 at scale 1.5 keeps 2666x2000 starting at (667, 500).
                    if (bmp == null) {
                        photoSavedListener.onPhotoSaved(file);
                        return;
                    }
                    // keep the centre part that was visible in the scaled preview
                    Bitmap cropped = Bitmap.createBitmap(bmp,
                            (bmp.getWidth() - (int) (bmp.getWidth() / previewScale)) / 2,
                            (bmp.getHeight() - (int) (bmp.getHeight() / previewScale)) / 2,
                            (int) (bmp.getWidth() / previewScale),
                            (int) (bmp.getHeight() / previewScale));
                    bmp.recycle();
                    String absolutePath = file.toString();
                    String orientation = null;
                    // Orientation is read from the original file before CacheFiles.writeBitmap
                    // overwrites it, then written back into the rewritten file.
                    try {
                        ExifInterface exif = new ExifInterface(absolutePath);
                        orientation = exif.getAttribute("Orientation");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A failed write is only printed; the listener is still called with the file.
                    try {
                        CacheFiles.writeBitmap(cropped, file);
                        cropped.recycle();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }

                    if (orientation != null) {
                        try {
                            ExifInterface exif = new ExifInterface(absolutePath);
                            exif.setAttribute("Orientation", orientation);
                            exif.saveAttributes();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    photoSavedListener.onPhotoSaved(file);
                }
            }).start();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new MyApplicationInterface(getActivity(), savedInstanceState, this);
        // Display size in pixels; it is the container's minimum size and the height that
        // previewScale is computed against.
        this.getActivity().getWindowManager().getDefaultDisplay().getSize(this.screenSize);

        if (getActivity() instanceof PhotoSavedListener) {
            photoSavedListener = (PhotoSavedListener) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera, view, false);

        previewContainer = rootView.findViewById(R.id.camera_preview);
        // previewContainer must be set before the controller is created over it; onCameraReady
        // also resizes and scales it.
        cameraController = new CameraController(this.presenter, previewContainer);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        CameraController camera = cameraController;
        if (camera != null) {
            boolean shouldStopPreview = true;
            camera.pause(shouldStopPreview);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraController.resume();
    }

    /**
     * Set in onCreateView; onCameraReady sets its minimum size and scale.
     */
    public ViewGroup previewContainer;

    /**
     * Implemented by the host activity to receive the photo after cropping; the call arrives on a
     * background thread.
     */
    public interface PhotoSavedListener {

        void onPhotoSaved(File photoFile);
    }
}
