/*
 * Receives a Picasso bitmap and installs it as the average-rating chip's icon on the held view
 * holder. It sizes the icon to 30dp, using the activity's resources and display metrics.
 */
package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.soltator.views.ViewUtils;

/**
 * Internal class used for handling chip icons.
 */
public final class ChipIconLoader implements Target {
  public final MixedCaseViews.MixedCaseViewHolder holder;

  /**
   * Kept as an `Activity` so its `Resources` can back the `BitmapDrawable` and the dp conversion.
   */
  public final Activity activity;

  public ChipIconLoader(MixedCaseViews.MixedCaseViewHolder holder, FragmentActivity activity) {
    this.holder = holder;
    this.activity = activity;
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    Context context;
    // Wrapping the bitmap with the activity's resources gives the drawable that screen's density.
    holder.avgRatingChip.setChipIcon(new BitmapDrawable((context = activity).getResources(), bitmap));
    holder.avgRatingChip.setChipStartPadding(0.0F);
    // 30dp becomes pixels for the current screen, for example 90px at a density of 3.0.
    holder.avgRatingChip.setChipIconSize(ViewUtils.dipToPixelNew(context, 30.0F));
  }

  @Override
  public void onBitmapFailed(Exception e, Drawable errorDrawable) {

  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {

  }
}
