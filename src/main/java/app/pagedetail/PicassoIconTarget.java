/*
 * Picasso target that sets a loaded bitmap as the ratings chip icon in a page detail header.
 * Failures and placeholders are ignored, so the chip keeps whatever icon it had.
 */
package app.pagedetail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class PicassoIconTarget implements Target {
    public final PageDetailHeaderBinder.HeaderViewHolder holder;

    public PicassoIconTarget(PageDetailHeaderBinder.HeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {}
    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Built with the chip's resources so the bitmap is given the screen density.
        holder.ratingsChip.setChipIcon(new BitmapDrawable(holder.ratingsChip.getResources(), bitmap));
    }
}
