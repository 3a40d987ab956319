/*
 * A Picasso transformation that scales an image to a fixed width and keeps its aspect ratio. It
 * returns a mutable copy and recycles the source.
 */
package app.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class ScaledTransformation implements Transformation {

  public final float targetWidth;

  public ScaledTransformation(int targetWidth) {
    this.targetWidth = targetWidth;
  }

  @Override
  public final String key() {
    // targetWidth is a float, so a width of 200 gives the key "scaled200.0".
    return "scaled" + targetWidth;
  }

  @Override
  public final Bitmap transform(Bitmap source) {
    // For a 400x300 source and a target of 200, the ratio is 0.5, which gives 200x150. Images
    // narrower than the target are scaled up.
    float widthRatio = targetWidth / ((float) source.getWidth());

    int targetHeight = Math.round(source.getHeight() * widthRatio);
    int targetWidth = Math.round(source.getWidth() * widthRatio);
    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);

    // return a mutable copy of the scaled bitmap
    result = result.copy(result.getConfig(), true);

    // The source is recycled only after the copy is made, because the scaled bitmap can share the
    // source when no resize is needed.
    source.recycle();
    return result;
  }
}
