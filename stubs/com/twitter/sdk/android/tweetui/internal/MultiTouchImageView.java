// Stand-in for Twitter Kit tweet-ui (com.twitter.sdk.android:tweet-ui), not served by any registry.
package com.twitter.sdk.android.tweetui.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that can be zoomed: the user's zoom is kept in updateMatrix on top of the base matrix, and
 * setImageMatrix() shows their product.
 */
public class MultiTouchImageView extends ImageView {
    public final Matrix baseMatrix = new Matrix();
    public final Matrix updateMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    public MultiTouchImageView(Context context) {
        this(context, null);
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** The zoom of the user's matrix (1 when not zoomed). */
    public float getScale() {
        updateMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public void setImageMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(updateMatrix);
        setImageMatrix(drawMatrix);
    }
}
