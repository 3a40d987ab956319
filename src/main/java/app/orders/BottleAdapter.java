/*
 * Shows up to four bottle thumbnails in a row. Subclasses supply the per-position image, count and
 * vintage, and the total, through the abstract getters. getItemCount caps the list at four.
 * onBindViewHolder first resets every holder view, then either turns the fourth slot into a "+N"
 * overflow tile or loads the bottle image with Picasso and shows its count. The untyped
 * onBindViewHolder override casts to BottleViewHolder, so every holder must come from this class's
 * onCreateViewHolder.
 */
package app.orders;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import com.squareup.picasso.Picasso;

import app.ui2.ViewHelper;

public abstract class BottleAdapter extends RecyclerView.Adapter {
    public final Context context;


    /**
     * Caches the four views of one bottle slot, looked up once from the inflated item layout.
     */
    public static final class BottleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView bottleImage;
        public final TextView countText;
        public final TextView extraBottlesText;
        public final ImageView unavailableImage;

        public BottleViewHolder(View itemView) {
            super(itemView);
            this.bottleImage = (ImageView) itemView.findViewById(R.id.bottle_image_view);
            this.countText = (TextView) itemView.findViewById(R.id.bottle_count_text_view);
            this.unavailableImage = (ImageView) itemView.findViewById(R.id.vintage_unavailable_image_view);
            this.extraBottlesText = (TextView) itemView.findViewById(R.id.extra_bottles_text_view);
        }
    }

    public BottleAdapter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // Caps the row at four slots: 2 bottles give 2 items, and 9 bottles give 4, the last of
        // which becomes the overflow tile.
        return Math.min(getTotalBottles(), 4);
    }

    public abstract Uri getBottleImageUri(int position);

    public abstract int getBottleCount(int position);

    public abstract int getTotalBottles();

    public abstract VintageBackend getVintage(int position);

    public abstract void onBottleBound();

    /**
     * Holders are recycled, so every visible state is cleared and any pending image load on the
     * slot is cancelled before binding. This keeps an earlier bottle's image or count from showing
     * in this slot.
     */
    public void onBindViewHolder(BottleViewHolder holder, int position) {
        holder.countText.setVisibility(View.GONE);
        holder.unavailableImage.setVisibility(View.GONE);
        holder.extraBottlesText.setVisibility(View.GONE);
        Picasso.get().cancelRequest(holder.bottleImage);
        holder.bottleImage.setImageResource(R.drawable.thumbnail_placeholder_square);
        // Example: 7 bottles shows positions 0 to 2 as bottles and position 3 as "+4", which
        // counts the three unshown bottles plus the one this slot would have held.
        if (position == 3 && getTotalBottles() > 4) {
            // The last slot stands for itself plus every bottle that is not shown
            holder.extraBottlesText.setText("+" + ((getTotalBottles() - 4) + 1));
            holder.extraBottlesText.setVisibility(View.VISIBLE);
            holder.bottleImage.setImageResource(R.drawable.rounded_gray_background);
            return;
        }
        // Without a vintage or an image URI, the placeholder set above stays, but the count is
        // still shown below.
        if (getVintage(position) != null) {
            Uri bottleImageUri = getBottleImageUri(position);
            if (bottleImageUri != null) {
                com.squareup.picasso.RequestCreator request = Picasso.get().load(bottleImageUri);
                request.placeholder(R.drawable.thumbnail_placeholder_square);
                request.error(R.drawable.thumbnail_placeholder_square);
                request.noFade();
                request.fit();
                request.centerCrop();
                request.transform(ViewHelper.getTransforms());
                request.into(holder.bottleImage, null);
            }
        }
        // Called on every bind except the overflow tile, before the count text is set.
        onBottleBound();
        holder.countText.setText(String.valueOf(getBottleCount(position)));
        holder.countText.setVisibility(View.VISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.overview_bottle_item, parent, false);
        return new BottleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BottleViewHolder) holder, position);
    }
}
