package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import java.util.Arrays;

/**
 * Rounds the corners of an image (or cuts it to an oval) as its {@link CornerRadiusParams} say,
 * fills a backdrop colour behind it and draws the border inside the edge.
 */
public final class CornerRadiusTransform implements Transformation {
  public final CornerRadiusParams params;

  public CornerRadiusTransform(CornerRadiusParams params) {
    this.params = params;
  }

  @Override
  public String key() {
    CornerRadiusParams p = params;
    return "CornerRadiusTransform(radii=" + Arrays.toString(p.cornerRadii) + ", oval=" + p.oval
        + ", border=" + p.getBorderWidth() + "/" + p.borderColor + ", backdrop=" + p.backdropColor + ")";
  }

  @Override
  public Bitmap transform(Bitmap source) {
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    RectF bounds = new RectF(0, 0, width, height);
    Path shape = shapeOf(bounds, 0);

    if (params.backdropColor != 0) {
      Paint backdrop = new Paint(Paint.ANTI_ALIAS_FLAG);
      backdrop.setColor(params.backdropColor);
      canvas.drawPath(shape, backdrop);
    }

    Paint image = new Paint(Paint.ANTI_ALIAS_FLAG);
    image.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    canvas.drawPath(shape, image);

    float border = params.getBorderWidth();
    if (border > 0) {
      // A stroke is centered on its path, so the path is inset by half the width to keep the
      // whole border inside the bitmap.
      Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
      stroke.setStyle(Paint.Style.STROKE);
      stroke.setStrokeWidth(border);
      stroke.setColor(params.borderColor);
      canvas.drawPath(shapeOf(bounds, border / 2f), stroke);
    }

    if (output != source) {
      source.recycle();
    }
    return output;
  }

  /** The outline of bounds shrunk by inset on every side. */
  Path shapeOf(RectF bounds, float inset) {
    RectF rect = new RectF(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    Path path = new Path();
    if (params.oval) {
      path.addOval(rect, Path.Direction.CW);
      return path;
    }
    float[] r = params.cornerRadii;
    float[] corners = new float[8];
    for (int i = 0; i < 4; i++) {
      float radius = Math.max(0f, r[i] - inset);
      corners[2 * i] = radius;
      corners[2 * i + 1] = radius;
    }
    path.addRoundRect(rect, corners, Path.Direction.CW);
    return path;
  }
}
