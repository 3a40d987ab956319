/*
 * Picasso target that wraps a loaded bitmap in a drawable, using the band activity's resources. It
 * sets that drawable as the left compound drawable of a taste-profile holder's set-preferences
 * button. Load start and failure do nothing, so the placeholder set when the holder was built
 * stays.
 */
package app.clubs.binders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class DrawableTarget implements Target {

    public final TasteProfileBand parent;
    public final TasteProfileBand.ViewHolder holder;

    public DrawableTarget(TasteProfileBand parent, TasteProfileBand.ViewHolder h) {
        this.parent = parent;
        this.holder = h;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Drawable vintageDrawable = new BitmapDrawable(parent.activity.getResources(), bitmap);
        // Intrinsic bounds keep the bitmap's own size, and the top, right and bottom drawables are
        // cleared.
        holder.setPreferencesButton.setCompoundDrawablesWithIntrinsicBounds(vintageDrawable, null, null, null);
    }

    @Override
    public final void onPrepareLoad(Drawable placeholderDrawable) {
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

}
