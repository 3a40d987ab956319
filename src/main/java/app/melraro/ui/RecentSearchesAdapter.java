/*
 * Lists saved WineExplorerSearch entries as history rows, with date headers where the day changes.
 * Each row shows wine types and price/rating through WineExplorerFragment helpers, then one
 * optional block per filter: style, region, food pairing, grape, country, vintage, wsa, natural,
 * bottle size and taste. Filter ids become names through lookup maps on the RecentSearchesActivity
 * held as host. A SearchItemClickListener, attached once per holder in onCreateViewHolder, opens
 * the tapped search with the activity field. The searches list is indexed directly at bind and tap
 * time, so it must match what the RecyclerView was last told.
 */
package app.melraro.ui;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.views.TextUtils;
import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.activities.RecentSearchesActivity;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import androidx.viewpager2.adapter.AdapterHelper;
import app.locale.LocaleProvider;
import app.ui2.ExploreUrlBuilder;
import pricing.PriceRangeProvider;

public final class RecentSearchesAdapter extends RecyclerView.Adapter {

    public final Activity activity;

    /**
     * Not final, and read by SearchItemClickListener at tap time; binding and tapping both index
     * it by adapter position.
     */
    public List<WineExplorerSearch> searches;

    /**
     * One scratch list that every bind reuses for taste labels. It is cleared before each use, so
     * it holds only the labels of the row bound last.
     */
    public final ArrayList tasteLabels = new ArrayList(4);

    /**
     * Typed as the empty SearchHost but cast back to RecentSearchesActivity in onBindViewHolder to
     * read its name maps. The constructor only accepts a RecentSearchesActivity, so the cast
     * holds.
     */
    public final SearchHost host;

    /**
     * Declares no methods and serves only as the declared type of the host field.
     */
    public interface SearchHost {

    }

    /**
     * Finds every view of search_history_row once. Each …Container wraps the matching text view
     * and is what onBindViewHolder shows or hides.
     */
    public static final class RecentSearchViewHolder extends RecyclerView.ViewHolder {

        /**
         * Wrapper that onBindViewHolder shows when at least one of the optional filter containers
         * it checks is visible.
         */
        public final View otherFilters;

        public final TextView dateView;

        public final View styleContainer;
        public final View naturalContainer;

        public final View wsaContainer;

        public final View regionContainer;

        public final View foodPairingContainer;

        public final View grapesContainer;

        public final View countryContainer;

        public final View vintageContainer;

        public final View tasteContainer;

        public final View bottleSizeContainer;

        public final TextView styleView;

        public final TextView regionView;

        public final TextView foodPairingView;

        public final TextView grapesView;

        public final TextView countryView;

        public final TextView vintageView;

        public final TextView wineTypesView;

        public final TextView priceRangeView;

        public final TextView wsaView;

        public final TextView tasteView;

        public final TextView bottleSizeView;

        public RecentSearchViewHolder(View view) {
            super(view);
            this.dateView = (TextView) view.findViewById(R.id.month_date);
            this.wineTypesView = (TextView) view.findViewById(R.id.wine_types);
            this.priceRangeView = (TextView) view.findViewById(R.id.price_range_and_rating);
            this.otherFilters = view.findViewById(R.id.other_filters);
            this.styleContainer = view.findViewById(R.id.style_container);
            this.styleView = (TextView) view.findViewById(R.id.style);
            this.regionContainer = view.findViewById(R.id.region_container);
            this.regionView = (TextView) view.findViewById(R.id.region);
            this.foodPairingContainer = view.findViewById(R.id.food_pairing_container);
            this.foodPairingView = (TextView) view.findViewById(R.id.food_pairing);
            this.grapesContainer = view.findViewById(R.id.grapes_container);
            this.grapesView = (TextView) view.findViewById(R.id.grapes);
            this.countryContainer = view.findViewById(R.id.country_container);
            this.countryView = (TextView) view.findViewById(R.id.country);
            this.vintageContainer = view.findViewById(R.id.vintage_container);
            this.vintageView = (TextView) view.findViewById(R.id.vintage);
            this.wsaContainer = view.findViewById(R.id.wsa_container);
            this.wsaView = (TextView) view.findViewById(R.id.wsa);
            this.naturalContainer = view.findViewById(R.id.natural_container);
            this.tasteContainer = view.findViewById(R.id.taste_container);
            this.tasteView = (TextView) view.findViewById(R.id.taste);
            this.bottleSizeContainer = view.findViewById(R.id.bottle_size_container);
            this.bottleSizeView = (TextView) view.findViewById(R.id.bottle_size);
        }
    }

    /**
     * The first activity becomes the host for the name maps. The second is the Activity used for
     * taste labels and for opening a search.
     */
    public RecentSearchesAdapter(List list, RecentSearchesActivity recentSearchesActivity, RecentSearchesActivity recentSearchesActivity2) {
        this.searches = list;
        this.host = recentSearchesActivity;
        this.activity = recentSearchesActivity2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // searches must be non-null whenever the RecyclerView asks for a count.
        return this.searches.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        RecentSearchViewHolder recentSearchViewHolder = (RecentSearchViewHolder) viewHolder;
        WineExplorerSearch wineExplorerSearch = this.searches.get(i2);
        // Holders are recycled, so each optional view is reset to View.GONE before its check.
        // A view is set to View.VISIBLE only when this row needs it, so nothing carries over
        // from a previous search.
        recentSearchViewHolder.dateView.setVisibility(View.GONE);
        WineExplorerSearch wineExplorerSearch2 = null;
        // The first row has no predecessor, so it always gets a date header.
        if (i2 > 0) {
            wineExplorerSearch2 = this.searches.get(i2 - 1);
        }
        Date created_at = this.searches.get(i2).getCreated_at();
        // The date header is shown on the first row and wherever the day changes.
        if (wineExplorerSearch2 == null) {
            recentSearchViewHolder.dateView.setVisibility(View.VISIBLE);
            TextView textView = recentSearchViewHolder.dateView;
            textView.setText(TextUtils.getTime(created_at, LocaleProvider.getInstance().getLocale(), textView.getContext()));
        } else {
            // Days are compared as yyyy-MM-dd strings in the device's default time zone. Two
            // searches minutes apart across midnight therefore get separate headers, while
            // searches hours apart on one day share a header.
            if (!DateFormat.format("yyyy-MM-dd", wineExplorerSearch2.getCreated_at()).toString().equals(DateFormat.format("yyyy-MM-dd", created_at).toString())) {
                recentSearchViewHolder.dateView.setVisibility(View.VISIBLE);
                TextView textView2 = recentSearchViewHolder.dateView;
                textView2.setText(TextUtils.getTime(created_at, LocaleProvider.getInstance().getLocale(), textView2.getContext()));
            }
        }
        WineExplorerFragment.bindWineTypes(recentSearchViewHolder.itemView, recentSearchViewHolder.wineTypesView, wineExplorerSearch);
        // A null currency code passes null to the binder. A non-null code must be a valid ISO 4217
        // code, or Currency.getInstance throws IllegalArgumentException.
        WineExplorerFragment.bindPriceRangeAndRating(recentSearchViewHolder.priceRangeView, wineExplorerSearch, wineExplorerSearch.getCurrency() == null ? null : java.util.Currency.getInstance(wineExplorerSearch.getCurrency()));
        recentSearchViewHolder.styleContainer.setVisibility(View.GONE);
        // Each id becomes a name through the host's styleNames; an id missing from the map, or a
        // null map, adds an empty name. For example, ids 4 and 9 with only 9 mapped to "X" build
        // ", X, " before AdapterHelper.substringFrom(…, -2, 0) is applied. Regions, food pairings,
        // grapes, countries and bottle sizes below follow the same pattern with their own maps.
        if (wineExplorerSearch.getWine_style_ids() != null && !wineExplorerSearch.getWine_style_ids().isEmpty()) {
            StringBuilder sb2 = new StringBuilder();
            Iterator<Long> it = wineExplorerSearch.getWine_style_ids().iterator();
            while (it.hasNext()) {
                Long styleId = it.next();
                RecentSearchesActivity recentSearchesActivity = (RecentSearchesActivity) this.host;
                HashMap<Long, String> map = recentSearchesActivity.styleNames;
                sb2.append(map != null && map.containsKey(styleId) ? recentSearchesActivity.styleNames.get(styleId) : "");
                sb2.append(", ");
            }
            recentSearchViewHolder.styleView.setText(AdapterHelper.substringFrom(sb2.toString(), -2, 0));
            recentSearchViewHolder.styleContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.regionContainer.setVisibility(View.GONE);
        if (wineExplorerSearch.getRegion_ids() != null && !wineExplorerSearch.getRegion_ids().isEmpty()) {
            StringBuilder sb3 = new StringBuilder();
            Iterator<Long> it2 = wineExplorerSearch.getRegion_ids().iterator();
            while (it2.hasNext()) {
                Long regionId = it2.next();
                RecentSearchesActivity recentSearchesActivity2 = (RecentSearchesActivity) this.host;
                HashMap<Long, String> map2 = recentSearchesActivity2.regionNames;
                sb3.append(map2 != null && map2.containsKey(regionId) ? recentSearchesActivity2.regionNames.get(regionId) : "");
                sb3.append(", ");
            }
            recentSearchViewHolder.regionView.setText(AdapterHelper.substringFrom(sb3.toString(), -2, 0));
            recentSearchViewHolder.regionContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.foodPairingContainer.setVisibility(View.GONE);
        if (wineExplorerSearch.getFood_pairing_ids() != null && !wineExplorerSearch.getFood_pairing_ids().isEmpty()) {
            StringBuilder sb4 = new StringBuilder();
            Iterator<Long> it3 = wineExplorerSearch.getFood_pairing_ids().iterator();
            while (it3.hasNext()) {
                Long foodPairingId = it3.next();
                RecentSearchesActivity recentSearchesActivity3 = (RecentSearchesActivity) this.host;
                HashMap<Long, String> map3 = recentSearchesActivity3.foodPairingNames;
                sb4.append(map3 != null && map3.containsKey(foodPairingId) ? recentSearchesActivity3.foodPairingNames.get(foodPairingId) : "");
                sb4.append(", ");
            }
            recentSearchViewHolder.foodPairingView.setText(AdapterHelper.substringFrom(sb4.toString(), -2, 0));
            recentSearchViewHolder.foodPairingContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.grapesContainer.setVisibility(View.GONE);
        if (wineExplorerSearch.getGrape_ids() != null && !wineExplorerSearch.getGrape_ids().isEmpty()) {
            StringBuilder sb5 = new StringBuilder();
            Iterator<Long> it4 = wineExplorerSearch.getGrape_ids().iterator();
            while (it4.hasNext()) {
                Long grapeId = it4.next();
                RecentSearchesActivity recentSearchesActivity4 = (RecentSearchesActivity) this.host;
                HashMap<Long, String> map4 = recentSearchesActivity4.grapeNames;
                sb5.append(map4 != null && map4.containsKey(grapeId) ? recentSearchesActivity4.grapeNames.get(grapeId) : "");
                sb5.append(", ");
            }
            recentSearchViewHolder.grapesView.setText(AdapterHelper.substringFrom(sb5.toString(), -2, 0));
            recentSearchViewHolder.grapesContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.countryContainer.setVisibility(View.GONE);
        // Country filters are code strings, so countryNames is keyed by String, unlike the Long
        // ids of the other blocks.
        if (wineExplorerSearch.getCountry_codes() != null && !wineExplorerSearch.getCountry_codes().isEmpty()) {
            StringBuilder sb6 = new StringBuilder();
            Iterator<String> it5 = wineExplorerSearch.getCountry_codes().iterator();
            while (it5.hasNext()) {
                String countryCode = it5.next();
                RecentSearchesActivity recentSearchesActivity5 = (RecentSearchesActivity) this.host;
                HashMap<String, String> map5 = recentSearchesActivity5.countryNames;
                sb6.append(map5 != null && map5.containsKey(countryCode) ? recentSearchesActivity5.countryNames.get(countryCode) : "");
                sb6.append(", ");
            }
            recentSearchViewHolder.countryView.setText(AdapterHelper.substringFrom(sb6.toString(), -2, 0));
            recentSearchViewHolder.countryContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.vintageContainer.setVisibility(View.GONE);
        // Vintage years need no lookup and are written as their integer values, separated the same
        // way as the names above.
        if (wineExplorerSearch.getWine_years() != null && !wineExplorerSearch.getWine_years().isEmpty()) {
            StringBuilder sb7 = new StringBuilder();
            Iterator<Integer> it6 = wineExplorerSearch.getWine_years().iterator();
            while (it6.hasNext()) {
                sb7.append(it6.next().toString());
                sb7.append(", ");
            }
            recentSearchViewHolder.vintageView.setText(AdapterHelper.substringFrom(sb7.toString(), -2, 0));
            recentSearchViewHolder.vintageContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.wsaContainer.setVisibility(View.GONE);
        Boolean wsa = wineExplorerSearch.getWsa();
        Integer wsa_year = wineExplorerSearch.getWsa_year();
        // Boolean.TRUE.equals treats a null flag as false. When the flag is set but no year is
        // stored, the text is set to null and the block stays visible with empty text.
        if (Boolean.TRUE.equals(wsa)) {
            recentSearchViewHolder.wsaView.setText(wsa_year != null ? String.valueOf(wsa_year) : null);
            recentSearchViewHolder.wsaContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.naturalContainer.setVisibility(View.GONE);
        // A null natural flag counts as false, leaving the container hidden.
        if (Boolean.TRUE.equals(wineExplorerSearch.getNatural())) {
            recentSearchViewHolder.naturalContainer.setVisibility(View.VISIBLE);
        }
        recentSearchViewHolder.bottleSizeContainer.setVisibility(View.GONE);
        if (wineExplorerSearch.getBottle_size_ids() != null && !wineExplorerSearch.getBottle_size_ids().isEmpty()) {
            StringBuilder sb8 = new StringBuilder();
            Iterator<Long> it7 = wineExplorerSearch.getBottle_size_ids().iterator();
            while (it7.hasNext()) {
                Long bottleSizeId = it7.next();
                RecentSearchesActivity recentSearchesActivity6 = (RecentSearchesActivity) this.host;
                HashMap<Long, String> map6 = recentSearchesActivity6.bottleSizeNames;
                sb8.append(map6 != null && map6.containsKey(bottleSizeId) ? recentSearchesActivity6.bottleSizeNames.get(bottleSizeId) : "");
                sb8.append(", ");
            }
            recentSearchViewHolder.bottleSizeView.setText(AdapterHelper.substringFrom(sb8.toString(), -2, 0));
            recentSearchViewHolder.bottleSizeContainer.setVisibility(View.VISIBLE);
        }
        // ExploreUrlBuilder.hasTasteFilter alone decides whether the taste block appears. Its text
        // lists a PriceRangeProvider label for each of acidity, intensity, tannin, sweetness and
        // fizziness that is set, in that order. The block stays visible even when none of the five
        // adds a label, in which case the joined text is empty.
        if (ExploreUrlBuilder.hasTasteFilter(wineExplorerSearch)) {
            ArrayList arrayList = this.tasteLabels;
            arrayList.clear();
            recentSearchViewHolder.tasteContainer.setVisibility(View.VISIBLE);
            if (wineExplorerSearch.getAcidity() != null) {
                arrayList.add(PriceRangeProvider.acidityLabel(this.activity));
            }
            if (wineExplorerSearch.getIntensity() != null) {
                arrayList.add(PriceRangeProvider.intensityLabel(this.activity));
            }
            if (wineExplorerSearch.getTannin() != null) {
                arrayList.add(PriceRangeProvider.tanninLabel(this.activity));
            }
            if (wineExplorerSearch.getSweetness() != null) {
                arrayList.add(PriceRangeProvider.sweetnessLabel(this.activity));
            }
            if (wineExplorerSearch.getFizziness() != null) {
                arrayList.add(PriceRangeProvider.fizzinessLabel(this.activity));
            }
            recentSearchViewHolder.tasteView.setText(android.text.TextUtils.join(", ", arrayList));
        } else {
            recentSearchViewHolder.tasteContainer.setVisibility(View.GONE);
        }
        // A visibility other than 0 means not View.VISIBLE, so otherFilters is hidden only when
        // all nine listed containers are hidden. naturalContainer is not among them, so a search
        // whose only extra filter is natural leaves otherFilters hidden.
        if (recentSearchViewHolder.styleContainer.getVisibility() != 0 && recentSearchViewHolder.regionContainer.getVisibility() != 0 && recentSearchViewHolder.foodPairingContainer.getVisibility() != 0 && recentSearchViewHolder.grapesContainer.getVisibility() != 0 && recentSearchViewHolder.countryContainer.getVisibility() != 0 && recentSearchViewHolder.vintageContainer.getVisibility() != 0 && recentSearchViewHolder.wsaContainer.getVisibility() != 0 && recentSearchViewHolder.tasteContainer.getVisibility() != 0 && recentSearchViewHolder.bottleSizeContainer.getVisibility() != 0) {
            recentSearchViewHolder.otherFilters.setVisibility(View.GONE);
        } else {
            recentSearchViewHolder.otherFilters.setVisibility(View.VISIBLE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        // The listener is attached once per holder and reads the position when tapped, so it stays
        // correct after the holder is rebound to another search.
        RecentSearchViewHolder recentSearchViewHolder = new RecentSearchViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_history_row, viewGroup, false));
        recentSearchViewHolder.itemView.setOnClickListener(new SearchItemClickListener(this, recentSearchViewHolder));
        return recentSearchViewHolder;
    }
}
