package app.image;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;

/**
 * What a {@link CornerRadiusTransform} draws: the radius of each corner in pixels (top left, top
 * right, bottom right, bottom left), an optional border and a colour filled behind the image, or
 * an oval instead of a rounded rectangle.
 */
public final class CornerRadiusParams {
  public static final int TOP_LEFT = 0;
  public static final int TOP_RIGHT = 1;
  public static final int BOTTOM_RIGHT = 2;
  public static final int BOTTOM_LEFT = 3;

  /** Corner radii in pixels; {@link #radii} is the same array. */
  public final float[] cornerRadii = new float[4];
  public final float[] radii = cornerRadii;
  /** Border width in pixels; {@link #strokeWidth} is read the same way, the larger one counts. */
  public float borderWidth;
  public float strokeWidth;
  public int borderColor = 0xFF000000;
  public int backdropColor;
  public boolean oval;

  /** Sets every corner to dp density-independent pixels. */
  public void setCornerRadius(float dp) {
    float px = dp * Resources.getSystem().getDisplayMetrics().density;
    for (int i = 0; i < cornerRadii.length; i++) {
      cornerRadii[i] = px;
    }
  }

  /** Same as {@link #setCornerRadius(float)}. */
  public void setRadius(float dp) {
    setCornerRadius(dp);
  }

  public void setBorderColor(int color) {
    this.borderColor = color;
  }

  /** Sets the border colour from a colour resource of the app or of the platform. */
  public void setBorderColorRes(int colorRes) {
    Context context = CoreApplication.instance;
    this.borderColor = context != null
        ? ContextCompat.getColor(context, colorRes)
        : Resources.getSystem().getColor(colorRes, null);
  }

  /** The colour that shows through transparent parts of the image; 0 leaves them transparent. */
  public void setBackdropColor(int color) {
    this.backdropColor = color;
  }

  public float getBorderWidth() {
    return Math.max(borderWidth, strokeWidth);
  }
}
