/*
 * Lists wine regions in a RecyclerView as three row kinds, country headers, region rows and
 * subregion rows, chosen per item from RegionItem.type. Rows come from setItems, which fills two
 * parallel lists, allItems and items; only items drives counts, ids and binding. Stable ids are
 * the region's wineId, and RegionDiffCallback matches rows by that same id. When attached, the
 * adapter adds a sticky header decoration and a RegionHeaderDecoration, which reads RegionItems
 * back through getItem to draw a row's parent name as a fading header.
 */
package app.orders;

import app.ui.MultiActionClickListener2;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;

import com.google.android.material.chip.Chip;
import com.soltator.elbevik.R;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import app.fragments.CartModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Intent;
import com.soltator.elbevik.activities.RegionDetailActivity;

import actions.ClickActionResolver;

import app.click.ActionClickListener;

public final class RegionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for country header rows and the fallback for any unmatched type.
     */
    public static final int TYPE_COUNTRY = 0;

    /**
     * Set when the adapter is attached; null until then.
     */
    public RecyclerView recyclerView;
    public androidx.recyclerview.widget.LinearSmoothScroller smoothScroller;
    /**
     * Snap-to-start scroller built in the constructor, so it exists before attachment.
     */
    public final HeaderLayoutManager layoutManager;
    /**
     * Kept in step with items: setItems fills both with the same rows and removeRange removes the
     * same positions from both.
     */
    public final ArrayList allItems = new ArrayList<RegionItem>(100);
    public final ArrayList<RegionItem> items = new ArrayList<>(100);
    /**
     * merchantId to CartItem2, built from the constructor's list; a repeated merchantId keeps the
     * last item.
     */
    public final HashMap itemsByKey;

    public RegionAdapter(final Context context, ArrayList regions) {
        itemsByKey = new HashMap<>();
        // The raw list is cast per element, so a non-CartItem2 entry throws ClassCastException.
        for (CartModels.CartItem2 cartItem2 : (ArrayList<CartModels.CartItem2>) regions){
            itemsByKey.put(cartItem2.merchantId, cartItem2);
        }
        // Ids come from wineId in getItemId, so each row's wineId must be unique for
        // RecyclerView's id tracking.
        setHasStableIds(true);
        layoutManager = new HeaderLayoutManager(context);
    }

    public static void bindCountryHeader(Context context, RegionItem regionItem, TextView regionsInView, TextView countView) {
        // The formatted string is parsed as HTML, so markup in regions_in_x or the region name
        // takes effect.
        regionsInView.setText(Html.fromHtml(context.getString(R.string.regions_in_x, regionItem.region.wineName)));
        // Puts the flag chosen from the region's label on the start side, which flips in
        // right-to-left layouts.
        regionsInView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ViewUtils.getCountryFlagDrawable(context, regionItem.region.label), null, null, null);
        countView.setText(context.getString(R.string._count, regionItem.subRegionCount));
    }

    /**
     * subRegionsView may be null; subregion rows pass null and skip that part.
     */
    public static void bindRegionRow(Context context, RegionItem regionItem, TextView nameView, TextView subRegionsView, TextView ratingsView, TextView notRatedView, Chip reviewsChip) {
        if (subRegionsView != null) {
            if (regionItem.subRegionCount > 0) {
                subRegionsView.setVisibility(View.VISIBLE);
                subRegionsView.setText(context.getResources().getQuantityString(R.plurals.show_x_subregions, regionItem.subRegionCount, regionItem.subRegionCount));
            } else {
                subRegionsView.setVisibility(View.GONE);
            }
        }
        // Rated regions show the plural count and the rating chip; unrated ones show only the
        // not-rated label, so each bind sets all three views and a recycled row keeps no stale
        // state.
        if (regionItem.region.ratingsCount > 0) {
            ratingsView.setText(context.getResources().getQuantityString(R.plurals.x_ratings, regionItem.region.ratingsCount, regionItem.region.ratingsCount));
            ratingsView.setVisibility(View.VISIBLE);
            notRatedView.setVisibility(View.GONE);
            reviewsChip.setText(TextUtils.getRatingString(regionItem.region.rating));
            reviewsChip.setVisibility(View.VISIBLE);
        } else {
            ratingsView.setVisibility(View.GONE);
            notRatedView.setVisibility(View.VISIBLE);
            reviewsChip.setVisibility(View.GONE);
        }
        nameView.setText(regionItem.region.wineName);
    }

    public synchronized int getItemCount() {
        return this.items.size();
    }

    /**
     * Id is the region's wineId, read under the same lock as getItem.
     */
    public synchronized long getItemId(int position) {
        return getItem(position).region.wineId;
    }

    public int getItemViewType(int position) {
        // Type 1 maps to region rows, 2 to subregion rows and everything else to TYPE_COUNTRY;
        // e.g. an ordinal of 5 is drawn as a country header.
        int c = ClickActionResolver.ordinal(getItem(position).type);
        if (c != 1) {
            return c != 2 ? TYPE_COUNTRY : 2;
        }
        return 1;
    }

    public synchronized RegionItem getItem(int i) {
        return this.items.get(i);
    }

    // Removes the given number of rows that follow position i
    public void removeRange(int i, int i2) {
        // Each removal shifts the rest left, so index i + 1 is removed i2 times; e.g. i = 3, i2 =
        // 2 drops the rows first at 4 and 5. Both lists must hold at least i + 1 + i2 rows or
        // remove throws IndexOutOfBoundsException.
        for (int i3 = 0; i3 < i2; i3++) {
            this.allItems.remove(i + 1);
            this.items.remove(i + 1);
        }
    }


    /**
     * Clears and refills both lists from the same source, so allItems and items start equal.
     */
    public synchronized void setItems(List<RegionItem> regions) {
        this.allItems.clear();
        this.items.clear();
        this.allItems.addAll(regions);
        this.items.addAll(regions);
    }


    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        smoothScroller = new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext());
        // RegionHeaderDecoration casts the RecyclerView's adapter to RegionAdapter, so this
        // RecyclerView must keep this adapter while the decoration draws.
        recyclerView.addItemDecoration(new StickyHeaderDecoration());
        recyclerView.addItemDecoration(new RegionHeaderDecoration());
    }


    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RegionItem item = getItem(position);
        int itemViewType = viewHolder.getItemViewType();
        // Binds by the holder's view type: 0 fills a country header, 1 a region row with its
        // subregion link, 2 a subregion row; other types bind nothing.
        if (itemViewType != 0) {
            if (itemViewType != 1) {
                if (itemViewType == 2) {
                    // SubRegionViewHolder has no subregion link, hence the null.
                    bindRegionRow(viewHolder.itemView.getContext(), item, ((SubRegionViewHolder) viewHolder).nameView, null, ((SubRegionViewHolder) viewHolder).ratingsView, ((SubRegionViewHolder) viewHolder).notYetRatedView, ((SubRegionViewHolder) viewHolder).avgRatingChip);
                }
            } else {
                bindRegionRow(viewHolder.itemView.getContext(), item, ((RegionViewHolder) viewHolder).nameView, ((RegionViewHolder) viewHolder).subRegionsView, ((RegionViewHolder) viewHolder).ratingsView, ((RegionViewHolder) viewHolder).notYetRatedView, ((RegionViewHolder) viewHolder).avgRatingChip);
            }
        } else {
            bindCountryHeader(viewHolder.itemView.getContext(), item, ((CountryViewHolder) viewHolder).regionsInView, ((CountryViewHolder) viewHolder).countView);
        }
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {

            // Region rows get two listeners, one on the whole row and one on the subregion link,
            // both built from this adapter, the holder and the parent view.
            case 1:
                viewHolder = new RegionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_region, viewGroup, false));
                viewHolder.itemView.setOnClickListener(new MultiActionClickListener2(7, this, viewHolder, viewGroup));
                ((RegionViewHolder) viewHolder).subRegionsView.setOnClickListener(new ClickHandler(4, this, viewHolder, viewGroup));
                break;
            case 2:
                // Subregion rows reuse the region layout but never look up its subregion view.
                viewHolder = new SubRegionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_region, viewGroup, false));
                final RecyclerView.ViewHolder subRegionHolder = viewHolder;
                // A subregion row opens that subregion's page, read at click time like region rows.
                viewHolder.itemView.setOnClickListener(v -> {
                    int position = subRegionHolder.getAdapterPosition();
                    // NO_POSITION means the holder is not bound to an adapter row, for example
                    // while it is being removed, so the click is ignored instead of reading a bad
                    // index.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    RegionItem entry = getItem(position);
                    Intent intent = new Intent(viewGroup.getContext(), RegionDetailActivity.class);
                    // The region's wineId is sent as object_id.
                    intent.putExtra("object_id", entry.region.wineId);
                    viewGroup.getContext().startActivity(intent);
                });
                break;
            default:
                // Any other view type, including 0, gets a country header.
                viewHolder = new CountryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country, viewGroup, false));
                viewHolder.itemView.setOnClickListener(new ActionClickListener(20, this, viewHolder));
                break;
        }
        return viewHolder;
    }


    /**
     * DiffUtil callback comparing two RegionItem lists; rows count as the same item when their
     * wineIds match.
     */
    public static final class RegionDiffCallback extends DiffUtil.Callback {

        final public List<RegionItem> newItems;
        final public List<RegionItem> oldItems;

        /**
         * The first argument is the new list and the second the old one; both raw lists must hold
         * RegionItems.
         */
        public RegionDiffCallback(final ArrayList regions, final ArrayList items) {
            super();
            this.newItems = regions;
            this.oldItems = items;
        }

        @Override
        public boolean areContentsTheSame(final int n, final int n2) {
            // RegionItem declares no equals, so contents match only for the same object; a rebuilt
            // RegionItem with the same wineId is reported changed and rebound.
            return this.oldItems.get(n).equals(this.newItems.get(n2));
        }

        @Override
        public boolean areItemsTheSame(final int n, final int n2) {
            return this.oldItems.get(n).region.wineId == this.newItems.get(n2).region.wineId;
        }

        @Override
        public Object getChangePayload(final int n, final int n2) {
            // No payload, so a changed row is rebound in full.
            return null;
        }

        @Override
        public int getNewListSize() {
            return this.newItems.size();
        }

        @Override
        public int getOldListSize() {
            return this.oldItems.size();
        }
    }

    /**
     * Holds the country header's title and count views.
     */
    public static final class CountryViewHolder extends RecyclerView.ViewHolder {

        final public TextView regionsInView;
        final public TextView countView;

        public CountryViewHolder(final View inflate) {
            super(inflate);
            this.regionsInView = inflate.findViewById(R.id.regions_in);
            this.countView = inflate.findViewById(R.id.count);
        }
    }

    /**
     * Holds every view a region row binds, including the subregion link.
     */
    public static final class RegionViewHolder extends RecyclerView.ViewHolder {

        final public Chip avgRatingChip;
        final public TextView nameView;
        final public TextView notYetRatedView;
        final public TextView ratingsView;
        final public TextView subRegionsView;

        public RegionViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.name);
            this.avgRatingChip = view.findViewById(R.id.avg_rating);
            this.ratingsView = view.findViewById(R.id.ratings);
            this.notYetRatedView = view.findViewById(R.id.not_yet_rated);
            this.subRegionsView = view.findViewById(R.id.sub_regions);
        }
    }

    /**
     * Same views as RegionViewHolder without the subregion link.
     */
    public static final class SubRegionViewHolder extends RecyclerView.ViewHolder {

        final public Chip avgRatingChip;
        final public TextView nameView;
        final public TextView notYetRatedView;
        final public TextView ratingsView;

        public SubRegionViewHolder(final View inflate) {
            super(inflate);
            this.nameView = inflate.findViewById(R.id.name);
            this.avgRatingChip = inflate.findViewById(R.id.avg_rating);
            this.ratingsView = inflate.findViewById(R.id.ratings);
            this.notYetRatedView = inflate.findViewById(R.id.not_yet_rated);
        }
    }

    /**
     * One row of the list: its view type, optional parent row, region data and subregion count.
     */
    public static final class RegionItem {

        /**
         * Row this one belongs under; RegionHeaderDecoration reads its region name, so rows of the
         * header-matched type need a non-null parent.
         */
        final public RegionItem parent;
        final public CartModels.CartItem2 region;
        public int selectionState;
        public final int subRegionCount;
        public final int type;

        /**
         * Arguments are, in order, type, parent, subregion count and region data.
         */
        public RegionItem(int n, RegionItem regionItem, int n2, CartModels.CartItem2 cartItem2) {
            this.type = n;
            this.parent = regionItem;
            this.subRegionCount = n2;
            this.region = cartItem2;
        }
    }
}
