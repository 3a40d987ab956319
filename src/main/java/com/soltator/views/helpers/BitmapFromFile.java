package com.soltator.views.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;

import java.io.File;
import java.io.InputStream;

/**
 * Decodes images straight from files, paths and content URIs, for when the image loader fails.
 * Every method answers null when the image cannot be read.
 */
public class BitmapFromFile {

    public static Bitmap getBitmapFromFile(File file) {
        return file == null ? null : getBitmapFromPath(file.getAbsolutePath());
    }

    public static Bitmap getBitmapFromPath(String path) {
        return getBitmapFromPath(path, 1);
    }

    /**
     * sampleSize keeps every n-th pixel in each direction, so 3 gives a ninth of the pixels.
     */
    public static Bitmap getBitmapFromPath(String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers width by height, then scales
     * down to fit within them, keeping the aspect ratio. For example, a 1920x2560 photo and 480x640
     * decode at a quarter and come out 480x640.
     */
    public static Bitmap getBitmapFromFileScaled(File file, int width, int height) {
        if (file == null) {
            return null;
        }
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        Bitmap bitmap = getBitmapFromPath(path, sampleSize);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap getBitmapFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream stream = CoreApplication.instance.getContentResolver().openInputStream(uri)) {
            return stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            Log.e("BitmapFromFile", "Cannot read " + uri, e);
            return null;
        }
    }
}
