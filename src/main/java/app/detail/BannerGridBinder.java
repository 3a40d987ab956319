/*
 * Shows a grid item as a nested list of banners. Each grid row holds a RecyclerView, and every
 * bind gives it a fresh BannerAdapter2 built from the BannerGrid fetched by position from the
 * shared ContentBinder items. Holder creation inflates the row and adds spacing decoration once.
 * Inside the grid, each banner row gets its title, gets an image through Picasso when a URL is
 * present, and gets a click listener only when the banner has a link.
 */
package app.detail;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.models.BannerGrid;
import com.soltator.wine_adventure.R;

import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.ui2.SearchSource;
import decorations.SpacingItemDecoration;

public final class BannerGridBinder extends ContentBinder {

    public BannerGridBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BannerGridHolder bannerGridHolder = (BannerGridHolder) holder;

        // The cast relies on every item of this binder being a BannerGrid, since getItem does an
        // unchecked cast.
        BannerGrid bannerGrid = (BannerGrid) getItem(position);
        // A new adapter on each bind means a recycled holder never shows the previous grid's
        // banners; the constructor stores the given list itself rather than a copy.
        BannerAdapter2 bannerAdapter = new BannerAdapter2(bannerGrid.banners);
        bannerGridHolder.banners.setAdapter(bannerAdapter);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_grid_binder_item, parent, false);

        BannerGridHolder holder = new BannerGridHolder(view);

        // Adding the decoration here, once per holder, keeps it from stacking: adding it on every
        // bind would accumulate decorations on the recycled RecyclerView and multiply the spacing.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(holder.itemView.getContext(), 24);
        holder.banners.addItemDecoration(spacingItemDecoration);

        return holder;
    }

    public static final class BannerGridHolder extends RecyclerView.ViewHolder {

        public final RecyclerView banners;

        public BannerGridHolder(@NonNull View view) {
            super(view);

            banners = view.findViewById(R.id.banners);
        }
    }

    /**
     * Non-static inner adapter, so it keeps a reference to the enclosing binder; its count and
     * rows come straight from the list it was given.
     */
    public final class BannerAdapter2 extends RecyclerView.Adapter {

        public final List<BannerGrid.Banner> banners;

        public BannerAdapter2(List<BannerGrid.Banner> banners) {
            this.banners = banners;
        }

        @Override
        public final int getItemCount() {
            return banners.size();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
            return new BannerHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            BannerGrid.Banner banner = banners.get(position);

            bannerHolder.title.setText(banner.title);

            // A null or empty image URL skips the Picasso request.
            if (!TextUtils.isEmpty(banner.image)) {
                RequestCreator request = Picasso.get().load(banner.image);
                // fit() waits until the ImageView is measured and resizes to its bounds;
                // centerCrop then fills those bounds and crops the overflow.
                request.fit();
                request.centerCrop();
                request.into(bannerHolder.image, null);
            }

            // The else branch clears the listener so that a recycled row which last showed a
            // linked banner stops reacting to taps.
            if (!TextUtils.isEmpty(banner.link)) {
                bannerHolder.itemView.setOnClickListener(new ClickDispatcher(23, this, banner));
            } else {
                bannerHolder.itemView.setOnClickListener(null);
            }
        }
    }

    public static final class BannerHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView title;

        public BannerHolder(@NonNull View view) {
            super(view);

            this.image = view.findViewById(R.id.banner);
            this.title = view.findViewById(R.id.title);
        }
    }
}
