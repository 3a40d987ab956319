/*
 * A Picasso transformation that crops an image to a centred circle and draws a coloured ring
 * around it. The key includes both the width and the colour, so Picasso caches each combination
 * separately.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class BorderedCircleTransformation implements Transformation {
  public final int borderWidth;
  public final int borderColor;

  public BorderedCircleTransformation(int borderWidth, int borderColor) {
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
  }

  @Override
  public final String key() {
    return "BorderedCircleTransformation(borderWidth=" + borderWidth + ", borderColor=" + borderColor + ")";
  }

  @Override
  public final Bitmap transform(Bitmap source) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);

    // The output square's side is the shorter edge. For a 200x100 source, size is 100, x is 50 and
    // y is 0.
    int size = Math.min(source.getWidth(), source.getHeight());

    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(squaredBitmap);

    // Make sure the bitmap is translated to the middle
    if (x != 0 || y != 0) {
      Matrix matrix = new Matrix();
      // Shifting the shader by (-50, 0) in that example samples the middle 100x100 of the source.
      matrix.setTranslate(-x, -y);
      shader.setLocalMatrix(matrix);
    }

    float r = size / 2f;
    // The fill radius stops borderWidth short of the edge. With size 100 and border 4, r is 50 and
    // the image circle has radius 46.
    canvas.drawCircle(r, r, r - borderWidth, paint);
    if (source != squaredBitmap) {
      // Picasso's Transformation contract requires recycling the source when a new bitmap is
      // returned. Drawing is already done by this point, so the shader no longer needs it.
      source.recycle();
    }

    Paint borderPaint = new Paint();
    borderPaint.setColor(borderColor);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    borderPaint.setStrokeWidth(borderWidth);
    // A stroke is centred on its path, so a radius of 48 with width 4 covers 46 to 50. The ring
    // meets the image edge and ends at the bitmap edge.
    canvas.drawCircle(r, r, r - borderWidth/2, borderPaint);

    return squaredBitmap;
  }
}
