package app.images;

import android.graphics.Bitmap;

/**
 * A bitmap that was picked or loaded.
 */
public final class BitmapResult {
    public final Bitmap bitmap;

    public BitmapResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
