/*
 * Shows a list of images in a RecyclerView. Each item is an Img whose content url Picasso loads
 * into a fitted, centre-cropped view. The list starts empty and is filled from outside through the
 * public items field, which the adapter only reads. Clicks on an image go to a ClickDispatcher
 * created once per holder.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ClickDispatcher;
import com.soltator.activityfeed.R;
import com.soltator.models.Img;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public final class MediaAdapter extends RecyclerView.Adapter {

    public final FragmentActivity activity;

    /**
     * A raw list whose elements must be Img, since each bind casts them. The 100 passed in the
     * constructor is only the initial capacity, not a limit.
     */
    public final ArrayList items;

    public static final class MediaViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;

        public MediaViewHolder(final View view) {
            super(view);
            this.image = (ImageView)view.findViewById(R.id.image);
        }
    }

    public MediaAdapter(final FragmentActivity activity) {
        super();

        this.activity = activity;
        this.items = new ArrayList(100);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder mediaHolder, final int n) {
        final MediaAdapter.MediaViewHolder mediaViewHolder = (MediaAdapter.MediaViewHolder)mediaHolder;

        final Object item = this.items.get(n);
        final Img img = (Img)item;
        try {
            // Any exception while building or starting the image request clears the view and is logged.
            final com.squareup.picasso.RequestCreator request = Picasso.get().load(img.getContentUrl());
            request.fit();
            request.centerCrop();
            request.into(mediaViewHolder.image, null);
        } catch (final Exception e) {
            // Cancelling keeps a request that did start from filling the cleared view later.
            Picasso.get().cancelRequest(mediaViewHolder.image);
            mediaViewHolder.image.setImageDrawable(null);
            Log.w("MediaAdapter", "Could not load image at position " + n, e);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final MediaAdapter.MediaViewHolder mediaViewHolder = new MediaAdapter.MediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item, viewGroup, false));
        // The dispatcher gets kind 1, this adapter and the holder, and is set when the holder is
        // created rather than on each bind.
        mediaViewHolder.image.setOnClickListener((View.OnClickListener)new ClickDispatcher(1, this, mediaViewHolder));
        return mediaViewHolder;
    }
}
