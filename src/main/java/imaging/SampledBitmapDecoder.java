/*
 * Decodes an image stream into a bitmap subsampled by the ratio of its height to the owning
 * ImageLoaderTask's target height. It rotates the bitmap when the target carries a Rotation, then
 * wraps target and bitmap in a DecodedImage. One bounds-only pass reads the height, then the
 * stream is rewound and decoded once.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.viewpager2.widget.ImageTarget;

import core.functional.Function2;
import app.geometry.Rotation;
import images.DecodedImage;

import java.io.IOException;
import java.io.InputStream;

public final class SampledBitmapDecoder implements Function2 {
    public final ImageLoaderTask spec;
    public SampledBitmapDecoder(ImageLoaderTask imageLoaderTask) { this.spec = imageLoaderTask; }

    @Override
    public final Object apply(Object o) {
        InputStream input = (InputStream) o;
        ImageLoaderTask imageLoader = this.spec;
        imageLoader.factory.getClass();
        int size;
        try {
            size = input.available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Marks with the available byte count so the stream can be rewound after the bounds pass.
        input.mark(size);
        imageLoader.scheduler.getClass();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        int imageHeight = options.outHeight;
        imageLoader.factory.getClass();
        try {
            input.reset();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This is integer division, so floor changes nothing. Example: height 3000 with target 400
        // gives 7. An image shorter than the target gives 0, which BitmapFactory treats as no
        // subsampling.
        int sampleSize = (int) Math.floor(imageHeight / imageLoader.targetHeight);
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = sampleSize;
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmapDecodeStream = BitmapFactory.decodeStream(input, null, options2);
        // The stream is closed right after the full decode; the rotation step works only on the
        // bitmap.
        try {
            input.close();
        } catch (IOException e2) {
            throw new RuntimeException(e2);
        }
        ImageTarget imageTarget = imageLoader.target;
        Rotation rotation = imageTarget != null ? (Rotation) imageTarget.d : null;
        if (rotation != null) {
            float degrees = rotation.degrees;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeStream, 0, 0, bitmapDecodeStream.getWidth(), bitmapDecodeStream.getHeight(), matrix, true);
            bitmapDecodeStream = bitmapCreateBitmap;
        }
        return new DecodedImage(imageTarget, bitmapDecodeStream);
    }
}
