/*
 * A Picasso transformation that scales an image to a target width and keeps its aspect ratio, then
 * draws the ic_play_48dp play icon centred on a mutable copy. The overlay and the source are both
 * recycled before the copy is returned.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.soltator.views.PicassoHelper;
import com.soltator.views.R;

import com.squareup.picasso.Transformation;

public final class VideoOverlayTransformation implements Transformation {

  public final float targetWidth;

  public VideoOverlayTransformation(int targetWidth) {
    this.targetWidth = targetWidth;
  }

  @Override
  public final String key() {
    return "video_overlay" + targetWidth;
  }

  @Override
  public final Bitmap transform(Bitmap bitmap) {
    float widthRatio = targetWidth / ((float) bitmap.getWidth());

    int targetHeight = Math.round(bitmap.getHeight() * widthRatio);
    int targetWidth = Math.round(bitmap.getWidth() * widthRatio);
    Bitmap result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    Bitmap overlay = PicassoHelper.getBitmap(R.drawable.ic_play_48dp);
    
    // The scaled bitmap is copied as mutable because a Canvas can only draw into a mutable bitmap.
    final Bitmap mutableBitmap = result.copy(result.getConfig(), true);
    final Canvas canvas = new Canvas(mutableBitmap);
    // The icon is centred with integer division. A 200x150 canvas and a 48x48 icon put its
    // top-left at (76, 51).
    canvas.drawBitmap(overlay, canvas.getWidth()/2-overlay.getWidth()/2, canvas.getHeight()/2-overlay.getHeight()/2, null);

    overlay.recycle();
    
    bitmap.recycle();

    return mutableBitmap;
  }
}
