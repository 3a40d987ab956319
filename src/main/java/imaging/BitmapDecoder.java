/*
 * Turns an image input stream into JPEG bytes that fit a fixed byte limit. It reads the image
 * bounds, estimates a starting power-of-two sample size, then decodes, optionally rotates and
 * compresses at quality 100. It keeps doubling the sample size until the output fits. The owning
 * ImageLoader supplies the target, factory and scheduler read here.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.viewpager2.widget.ImageTarget;

import core.functional.Function2;
import app.geometry.Rotation;
import images.CompressedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDecoder implements Function2 {
    public final ImageLoader source;

    public BitmapDecoder(ImageLoader imageSource) {
        this.source = imageSource;
    }

    @Override
    public final Object apply(Object o) {
        InputStream input = (InputStream) o;
        ImageLoader imageLoader = this.source;
        imageLoader.factory.getClass();
        int size;
        try {
            size = input.available();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The mark lets the stream be rewound after the bounds-only decode and again on every
        // retry. Its read limit is three times the bytes reported available.
        input.mark(size * 3);
        imageLoader.scheduler.getClass();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);

        // start with the smallest power-of-two sample size that may fit the byte limit
        int exponent = (int) Math.max(Math.log(options.outWidth * options.outHeight * 4.0 / 8.0 / 2.4117248E06) / Math.log(2.0d), 0.0d);
        // Example: a 4000x3000 image gives 4000*3000*4/8 = 6,000,000. Divided by 2411724.8 that is
        // about 2.49, and log2 of it is about 1.31, truncated to exponent 1, so the first try uses
        // sample size 2. Images whose estimate falls below the limit start at exponent 0, sample
        // size 1.
        while (true) {
            imageLoader.factory.getClass();
            try {
                input.reset();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            int nextExponent = exponent + 1;
            int sampleSize = (int) Math.pow(2.0d, exponent);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapDecodeStream = BitmapFactory.decodeStream(input, null, options2);
            ImageTarget imageTarget = imageLoader.target;
            // When the loader's target carries a Rotation, the decoded bitmap is replaced by a
            // filtered copy rotated by its degrees.
            Rotation rotation = imageTarget != null ? (Rotation) imageTarget.d : null;
            if (rotation != null) {
                float degrees = rotation.degrees;
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeStream, 0, 0, bitmapDecodeStream.getWidth(), bitmapDecodeStream.getHeight(), matrix, true);
                bitmapDecodeStream = bitmapCreateBitmap;
            }
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmapDecodeStream.compress(compressFormat, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Output at or under the limit is returned and the stream closed. Larger output raises
            // the exponent by one, which halves each dimension on the next decode.
            if (byteArray.length <= 2411724.8d) {
                try {
                    input.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return new CompressedImage(byteArray);
            }
            exponent = nextExponent;
        }
    }
}
