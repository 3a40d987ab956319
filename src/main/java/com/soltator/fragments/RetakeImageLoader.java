/*
 * Loads a retaken photo from its file into the retake fragment's preview through Picasso,
 * centre-cropped to 480 by 640, then tells the host the scan is finished. The host is told on
 * success and on error alike.
 */
package com.soltator.fragments;

import com.soltator.views.helpers.BitmapFromFile;

import java.io.File;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Loads the retaken image into the preview, falling back to a scaled bitmap when loading fails.
 */
public final class RetakeImageLoader implements Runnable {
    public final ScanningFragmentForRetake retakeImageView;
    public final File imageFile;
    public final ScanningFragmentForRetake.RetakeHost callback;

    public RetakeImageLoader(final ScanningFragmentForRetake imageView, final File file, final ScanningFragmentForRetake.RetakeHost listener) {
        retakeImageView = imageView;
        imageFile = file;
        callback = listener;
    }

    @Override public void run() {
        final RequestCreator request = Picasso.get().load(imageFile);
        request.noFade();
        // With onlyScaleDown, small images keep their size instead of being enlarged to 480 by
        // 640.
        request.resize(480, 640);
        request.centerCrop();
        request.onlyScaleDown();
        request.into(retakeImageView.previewImage, new Callback() {
            @Override public void onSuccess() {
                callback.onScanFinished();
            }

            @Override public void onError(final Exception e) {
                // The fallback decodes the same file directly at the same size, so a preview still
                // appears.
                retakeImageView.previewImage.setImageBitmap(BitmapFromFile.getBitmapFromFileScaled(imageFile, 480, 640));
                callback.onScanFinished();
            }
        });
    }
}
