package app.scan;

import android.net.Uri;

import com.soltator.android.camera.R;
import com.squareup.picasso.Callback;

/**
 * Picasso callback of a quick compare thumbnail: a label image that fails to load leaves the
 * placeholder in the row.
 */
public final class ThumbnailCallback implements Callback {
    public final Uri uri;
    public final QuickCompareAdapter.QuickCompareViewHolder holder;

    public ThumbnailCallback(Uri uri, QuickCompareAdapter.QuickCompareViewHolder holder) {
        this.uri = uri;
        this.holder = holder;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(Exception e) {
        holder.thumbnail.setImageResource(R.drawable.quickcompare_item_placeholder);
    }
}
