/*
 * Shows quick-compare entries as thumbnail tiles. Each tile has a rating bubble, a spinner while
 * matching is pending and a retry overlay when matching or upload failed. The compares list is the
 * only source of rows: addCompare and removeCompare change it and notify RecyclerView, while
 * refreshCompare only reloads an entry and returns its index. Entries with id 0 are placeholders
 * that are drawn but never deleted from storage. Thumbnails load through Picasso with a cached
 * bitmap from thumbnailCache as placeholder, and clicks go to itemClickListener with the row
 * position.
 */
package app.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.android.camera.R;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.WineImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;
import model.VintageUtils;
import util.DensityUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.RequestCreator;

public final class QuickCompareAdapter extends RecyclerView.Adapter {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Receives tile and retry clicks. The AdapterView argument is always null, and the id argument
     * carries the view type, which is 0 because no other type is defined.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public final Context context;
    public final List<QuickCompare> compares = new ArrayList<>();
    public final CornerRadiusTransform imageConfig;
    /**
     * Ids of compares added since their first rating bind. Each flag is removed by the first bind
     * that shows a rating, so the fade-in runs only once.
     */
    public final HashMap<Long, Boolean> pendingAnimations = new HashMap<>();
    public final Bitmap gradientBitmap;
    /**
     * Picasso LRU cache capped at 100000 bytes, read with the key "quickcompare" followed by the
     * compare id.
     */
    public final LruCache thumbnailCache = new LruCache(100000);

    public final class QuickCompareViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TYPE = 0;
        public final ImageView darkOverlay;
        public final ImageView ratingBubble;
        public final TextView ratingText;
        public final ImageView retryButton;
        public final ProgressBar progressBar;
        public final ImageView thumbnail;

        public QuickCompareViewHolder(View view) {
            super(view);
            View container = (RelativeLayout) view.findViewById(R.id.container);
            this.thumbnail = (ImageView) view.findViewById(R.id.image);
            this.ratingBubble = (ImageView) view.findViewById(R.id.rating_bubble);
            this.ratingText = (TextView) view.findViewById(R.id.rating);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.darkOverlay = (ImageView) view.findViewById(R.id.dark_overlay);
            this.retryButton = (ImageView) view.findViewById(R.id.retry);
            // Whole-tile click. It is skipped while the holder has no layout position (negative)
            // or no listener is set.
            container.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (position >= 0 && itemClickListener != null) {
                    itemClickListener.onItemClick(null, itemView, position, (long) getItemViewType());
                }
            });
            // Retry first removes the row, then reports the click with the position it had. At
            // that index the listener no longer finds the removed entry.
            this.retryButton.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (position != -1) {
                    removeCompare(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, itemView, position, (long) getItemViewType());
                    }
                }
            });
        }
    }

    /**
     * Decodes the rating gradient once and builds the thumbnail transform: a 1 dp border in color
     * -1, which is opaque white, with rounded, non-oval corners.
     */
    public QuickCompareAdapter(FragmentActivity fragmentActivity) {
        this.context = fragmentActivity;
        this.gradientBitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), R.drawable.ranks_color_gradient_compressed);
        CornerRadiusParams cornerRadiusParams = new CornerRadiusParams();
        cornerRadiusParams.setBorderColor(-1);
        cornerRadiusParams.borderWidth = DensityUtils.dpToPx(1.0f);
        cornerRadiusParams.setCornerRadius(4.0f);
        cornerRadiusParams.oval = false;
        this.imageConfig = new CornerRadiusTransform(cornerRadiusParams);
    }

    /**
     * Maps a rating to a color by sampling row 0 of the gradient bitmap at x = rating * 51.2,
     * clamped to 0..255. For example, 3.5 samples x 179, and 5.0 gives 256 and clamps to 255. Once
     * the bitmap is recycled it returns 0, which is transparent.
     */
    public int ratingColor(float f) {
        int i = (int) (f * 51.2f);
        if (i < 0) {
            i = 0;
        } else if (i > 255) {
            i = 255;
        }
        if (!this.gradientBitmap.isRecycled()) {
            return this.gradientBitmap.getPixel(i, 0);
        }
        return 0;
    }

    /**
     * Appends at the end, so the inserted position is the new size minus one. It then flags the id
     * so the entry's first rating bind fades in.
     */
    public void addCompare(QuickCompare quickCompare) {
        this.compares.add(quickCompare);
        notifyItemInserted(getItemCount() - 1);
        this.pendingAnimations.put(quickCompare.getId(), Boolean.valueOf(true));
    }

    /**
     * Refreshes the first compare whose label id equals j and returns its index, or -1 when
     * nothing matches. It sends no change notification, so the caller uses the index for that.
     */
    public int refreshCompare(long j) {
        int i = 0;
        for (QuickCompare quickCompare : this.compares) {
            if (quickCompare.getLabel_id() != null && quickCompare.getLabel_id().longValue() == j) {
                quickCompare.refresh();
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Deletes the stored row only for real entries (id not 0), then drops the entry from the list
     * and notifies the removal. An index outside the list makes get throw.
     */
    public void removeCompare(int i) {
        QuickCompare quickCompare = (QuickCompare) this.compares.get(i);
        if (quickCompare.getId().longValue() != 0) {
            quickCompare.delete();
        }
        this.compares.remove(i);
        notifyItemRemoved(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QuickCompareViewHolder holder = (QuickCompareViewHolder) viewHolder;
        QuickCompare quickCompare = (QuickCompare) this.compares.get(position);
        // Placeholder row. Status views are GONE, but the bubble is INVISIBLE so it keeps
        // its space in the layout.
        if (quickCompare.getId().longValue() == 0) {
            holder.ratingText.setVisibility(View.GONE);
            holder.darkOverlay.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.ratingBubble.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.quickcompare_item_placeholder);
        } else {
            // SRC_ATOP tints only the opaque pixels of the bubble background, so the bubble keeps
            // its shape.
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            Objects.toString(quickCompare.getLabelScan().getMatch_status());
            // A null match status means matching is still pending. The spinner shows, the rating
            // hides, and the bubble keeps its space.
            if (quickCompare.getLabelScan().getMatch_status() == null) {
                holder.ratingText.setVisibility(View.GONE);
                holder.ratingBubble.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingBubble.setVisibility(View.VISIBLE);
                // A missing or false flag means no fade-in. Removing the flag after the animated
                // bind stops later rebinds during scrolling from fading again.
                Boolean animate = (Boolean) this.pendingAnimations.get(quickCompare.getId());
                if (animate != null && animate.booleanValue()) {
                    holder.ratingText.setAlpha(0.0f);
                    holder.ratingText.animate().alpha(1.0f).start();
                    this.pendingAnimations.remove(quickCompare.getId());
                }
                if (quickCompare.getLabelScan().getVintage() != null
                        && quickCompare.getLabelScan().getVintage().getLocal_statistics() != null) {
                    // Shows the average, or "-" when it is null or not above zero. For 0.0 the
                    // text is "-" and the bubble color is sampled at gradient x 0.
                    holder.ratingText.setText(quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null && quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average().floatValue() > 0.0f ? String.valueOf(quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average()) : "-");
                    if (quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average() != null) {
                        holder.ratingBubble.getBackground().setColorFilter(ratingColor(quickCompare.getLabelScan().getVintage().getLocal_statistics().getRatings_average().floatValue()), mode);
                    } else {
                        holder.ratingBubble.getBackground().setColorFilter(ratingColor(0.0f), mode);
                    }
                } else {
                    // No vintage or no statistics: the rating is unknown, shown as "?" on a fixed
                    // dark bubble.
                    holder.ratingText.setText("?");
                    holder.ratingBubble.getBackground().setColorFilter(Color.parseColor("#1E1E1E"), mode);
                }
            }
            // A failed match or a failed upload shows the dark overlay with the retry button.
            // Otherwise both are hidden, which also resets recycled holders.
            if (quickCompare.getLabelScan().getMatch_status() != MatchStatus.Failed
                    && UploadStatus.Failed != quickCompare.getLabelScan().getUpload_status()) {
                holder.darkOverlay.setVisibility(View.GONE);
                holder.retryButton.setVisibility(View.GONE);
            } else {
                holder.darkOverlay.setVisibility(View.VISIBLE);
                holder.retryButton.setVisibility(View.VISIBLE);
            }
            WineImage wineImage = quickCompare.getLabelScan().getWineImage();
            LruCache lruBitmapCache = this.thumbnailCache;
            if (wineImage != null) {
                Uri n = VintageUtils.getImageUri(wineImage);
                if (n != null) {
                    n.toString();
                    // The cached bitmap, which may be null, becomes Picasso's placeholder so the
                    // tile keeps its last image while the request loads.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), lruBitmapCache.get("quickcompare" + quickCompare.getId()));
                    // These are dimension resource ids, which resizeDimen resolves to pixels.
                    int width = R.dimen.quick_compare_thumb_width;
                    int height = R.dimen.quick_compare_thumb_height;
                    RequestCreator f = Picasso.get().load(n);
                    f.placeholder(bitmapDrawable);
                    f.resizeDimen(width, height);
                    CornerRadiusTransform cornerRadiusTransform = this.imageConfig;
                    f.transform(cornerRadiusTransform);
                    f.into(holder.thumbnail, new ThumbnailCallback(n, holder));
                }
            } else {
                // With no image, any request still bound to this recycled view is cancelled so it
                // cannot overwrite the tile. The tile then shows the cached bitmap if it is still
                // usable, or is cleared.
                Picasso.get().cancelRequest(holder.thumbnail);
                Bitmap bitmap = lruBitmapCache.get("quickcompare" + quickCompare.getId());
                if (bitmap != null && !bitmap.isRecycled()) {
                    holder.thumbnail.setImageBitmap(bitmap);
                } else {
                    holder.thumbnail.setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new QuickCompareViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quick_compare_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.compares.size();
    }
}
