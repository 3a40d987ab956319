package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to a circle over its largest centered square, with no border.
 */
public final class CircleTransformation implements Transformation {

  @Override
  public final String key() {
    return "CircleTransformation";
  }

  @Override
  public final Bitmap transform(Bitmap source) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint.setShader(shader);

    int size = Math.min(source.getWidth(), source.getHeight());
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(squaredBitmap);

    // Shift the shader so the circle samples the center of the source.
    if (x != 0 || y != 0) {
      Matrix matrix = new Matrix();
      matrix.setTranslate(-x, -y);
      shader.setLocalMatrix(matrix);
    }

    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    // Picasso expects the source recycled when a new bitmap is returned.
    if (source != squaredBitmap) {
      source.recycle();
    }
    return squaredBitmap;
  }
}
