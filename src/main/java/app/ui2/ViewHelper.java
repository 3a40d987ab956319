/*
 * Holds shared image helpers: a rounded-corner transform, a Picasso transform that paints an image
 * over a solid background color, and a palette-based color picker. On first use, getTransforms
 * fills a shared static list with the background transform followed by the corner transform. Every
 * later call returns that same list.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.squareup.picasso.Transformation;
import com.soltator.CoreApplication;
import com.soltator.views.R;

import java.util.ArrayList;

import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;
import util.DensityUtils;

public final class ViewHelper {
    public static final CornerRadiusTransform imageOptions;

    public static final Transformation greyTransform;

    public static final ArrayList transforms;

    static {
        CornerRadiusParams params = new CornerRadiusParams();
        params.setCornerRadius(4.0F);
        params.borderWidth = DensityUtils.dpToPx(0.65F);
        params.setBorderColorRes(android.R.color.transparent);

        imageOptions = new CornerRadiusTransform(params);

        greyTransform = new Transformation() {
            @Override
            public final String key() {
                // This key identifies the transform in Picasso's cache key, so it must stay unique
                // to this output.
                return "grey_background";
            }

            @Override
            public final Bitmap transform(Bitmap source) {
                int w = source.getWidth();
                int h = source.getHeight();
                // The background is filled before the source is drawn, so transparent source
                // pixels show smoke_bright. RGB_565 keeps the result opaque.
                Bitmap.Config config = Bitmap.Config.RGB_565;
                Bitmap dest = Bitmap.createBitmap(w, h, config);
                dest.eraseColor(ContextCompat.getColor(CoreApplication.instance, R.color.smoke_bright));

                new Canvas(dest).drawBitmap(source, new Matrix(), null);

                // The source is recycled because Picasso expects a transform that returns a new
                // bitmap to recycle its input.
                source.recycle();
                return dest;
            }
        };

        transforms = new ArrayList();
    }

    /**
     * Mode 1 reads the light vibrant swatch and any other mode the dark vibrant one. defaultColor is returned when the
     * swatch is missing or palette generation throws.
     */
    public static int getDominantColor(Bitmap bitmap, int defaultColor, int mode) {
        try {
            Palette palette = new Palette.Builder(bitmap).generate();
            int result = mode == 1 ? palette.getLightVibrantColor(defaultColor) : palette.getDarkVibrantColor(defaultColor);
            return result;
        } catch (Exception e) {
            Log.e("ViewHelper", e.getMessage());
            return defaultColor;
        }
    }

    public static ArrayList getTransforms() {
        ArrayList ts = transforms;
        // The list is filled only while empty, so repeated calls add no duplicates, and every
        // caller receives the same list instance.
        if (ts.isEmpty()) {
            ts.add(greyTransform);
            ts.add(imageOptions);
        }
        return ts;
    }
}
