/*
 * A RatingBar made an indicator in its constructors and styled small by default, plus a static
 * helper that turns any drawable into a bitmap. The helper returns a BitmapDrawable's own bitmap
 * as it is. Otherwise it draws the drawable into a new ARGB_8888 bitmap of the drawable's
 * intrinsic size.
 */
package com.soltator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/** A rating bar that only shows a rating (critics' scores, averages); it takes no input. */
public class IndicatorRatingBar extends AppCompatRatingBar {

    public IndicatorRatingBar(Context context) {
        this(context, null);
    }

    public IndicatorRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.ratingBarStyleSmall);
    }

    public IndicatorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsIndicator(true);
    }

    /** {@code drawable} (a vector, say) drawn into a bitmap of its intrinsic size. */
    public static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a colour reporting -1, and null all get 1 px,
        // because createBitmap rejects sizes below 1. A null drawable yields a blank 1×1 bitmap.
        int width = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicWidth());
        int height = drawable == null ? 1 : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            // Bounds cover the whole bitmap, so the drawable is drawn at exactly the size chosen
            // above.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
