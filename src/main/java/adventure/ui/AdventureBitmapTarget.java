/*
 * Receives badge bitmaps that Picasso loads for one ProfileAdventureAdapter row and passes them to
 * that row's progress indicator through setBitmap. The adapter keeps each target in its
 * bitmapTargets list, which holds a strong reference to it. Before rebinding a holder, the adapter
 * cancels every target tied to that holder. The failure and prepare callbacks leave the badge as
 * the adapter last set it, which is null.
 */
package adventure.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class AdventureBitmapTarget implements Target {

    public final ProfileAdventureAdapter                 adapter;
    public final ProfileAdventureAdapter.ProfileAdventureViewHolder holder;

    public AdventureBitmapTarget(ProfileAdventureAdapter adapter,
                          ProfileAdventureAdapter.ProfileAdventureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        String tag = adapter.tag;

        // This writes only to the holder captured at construction and does not check which
        // adventure that holder now shows. Correct output therefore depends on the adapter
        // cancelling stale targets before it rebinds the holder.
        holder.badge.setBitmap(bitmap);
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        String tag = adapter.tag;
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        String tag = adapter.tag;
    }
}
