// Stand-in for ML Kit vision common (com.google.mlkit:vision-common): the served library (17.3.0 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** An image to run recognition on: the file it comes from and its size in pixels. */
public class InputImage {
    private final Uri uri;
    private final int width;
    private final int height;

    private InputImage(Uri uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    /** Reads the image's size from the file; a file that can't be opened or decoded throws. */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        return new InputImage(uri, options.outWidth, options.outHeight);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
