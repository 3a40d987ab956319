/*
 * Picasso Target that passes a loaded bitmap to the activity's contentViewPager as its parallax
 * image; the failure and pre-load callbacks leave the view as it is.
 */
package app.elbevik.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.soltator.elbevik.activities.BaseMixedCaseActivity;

public final class ParallaxImageTarget implements Target {
   public final BaseMixedCaseActivity activity;

   public ParallaxImageTarget(BaseMixedCaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
      int start = BaseMixedCaseActivity.DEFAULT_START;
   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      // Picasso holds Target objects only weakly, so whoever starts the load must keep this object
      // referenced until a callback arrives.
      this.activity.contentViewPager.setParallax(bitmap);
   }

   @Override
   public final void onPrepareLoad(Drawable placeholder) {
      int start = BaseMixedCaseActivity.DEFAULT_START;
   }
}
