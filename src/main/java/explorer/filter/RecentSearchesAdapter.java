/*
 * Shows saved wine explorer searches as rows of a multi-view-type list, one row for each entry of
 * searches. Each bind fills the month and day from the creation date and hands wine types and the
 * price and rating text to WineExplorerFragment. It then builds a comma-separated summary of the
 * remaining filters: names for style, food, grape and country come from database queries, and
 * other set filters add fixed labels. Callers fill the public searches list. Clicking a row passes
 * its search to RecentSearchClickListener.
 */
package explorer.filter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.AdapterHelper;

import app.melraro.ui.FilterAdapter;
import app.melraro.ui.PopularSearchListener;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;
import pricing.PriceRangeProvider;

public final class RecentSearchesAdapter extends DataBinder {
    /**
     * Rows are bound straight from this list, so callers must notify the outer adapter after
     * changing it.
     */
    public final ArrayList<WineExplorerSearch> searches = new ArrayList<>();
    public final Context context;
    /**
     * Typed as the empty RecentSearchesListener interface, yet bind casts it to
     * PopularSearchListener to reach an activity for string lookups. The constructor accepts only
     * a PopularSearchListener, so those casts succeed.
     */
    public final RecentSearchesListener listener;

    public RecentSearchesAdapter(FilterAdapter filterAdapter, FragmentActivity fragmentActivity, PopularSearchListener popularSearchListener) {
        super(filterAdapter);
        this.context = fragmentActivity;
        this.listener = popularSearchListener;
    }

    /**
     * Puts ", " before text unless the builder is still empty. For example, adding "Red" and then
     * "Beef" gives "Red, Beef". Adding an empty text to a non-empty builder still appends the
     * separator, so "Red" becomes "Red, ".
     */
    public static void appendSeparated(StringBuilder builder, String text) {
        if(builder.length() > 0) {
            builder.append(", ");
        }

        builder.append(text);
    }

    @Override  // binder.BaseBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String names;
        QueryBuilder grapeQuery;
        RecentSearchViewHolder viewHolder = (RecentSearchViewHolder)holder;
        WineExplorerSearch wineExplorerSearch = this.searches.get(position);
        // MMM gives the abbreviated month name and dd a two-digit day, so the fifth day of a month
        // shows as 05.
        Date createdAt = wineExplorerSearch.getCreated_at();
        viewHolder.month.setText(DateFormat.format("MMM", createdAt));
        viewHolder.date.setText(DateFormat.format("dd", createdAt));
        WineExplorerFragment.bindWineTypes(viewHolder.itemView, viewHolder.wineTypes, wineExplorerSearch);
        // A null currency code yields a null Currency. A non-null code must be a valid ISO 4217
        // code, otherwise Currency.getInstance throws IllegalArgumentException.
        WineExplorerFragment.bindPriceRangeAndRating(viewHolder.priceRangeAndRating, wineExplorerSearch, wineExplorerSearch.getCurrency() == null ? null : java.util.Currency.getInstance(wineExplorerSearch.getCurrency()));
        // The summary is hidden first, so a recycled row keeps no text from an earlier
        // search. It is shown again only if the summary ends up non-empty.
        viewHolder.remainingFilters.setVisibility(View.GONE);
        ArrayList<Long> wineStyleIds = wineExplorerSearch.getWine_style_ids();
        ArrayList<Long> foodPairing = wineExplorerSearch.getFood_pairing_ids();
        ArrayList<Long> grape = wineExplorerSearch.getGrape_ids();
        ArrayList<String> country = wineExplorerSearch.getCountry_codes();
        StringBuilder stringBuilder = new StringBuilder();
        // Each id-based filter runs one query with an IN clause over its stored ids and adds one
        // comma-joined group of names. A null or empty id list skips the query. The names follow
        // the order of the query result, not necessarily the order of the stored ids.
        if(wineStyleIds != null && !wineStyleIds.isEmpty()) {
            QueryBuilder wineStyleQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
            wineStyleQuery.where(WineStyleDao.Properties.Id.in(wineStyleIds.toArray()), new WhereCondition[0]);
            List wineStyles = wineStyleQuery.list();
            String styleNames = "";
            if(wineStyles != null && !wineStyles.isEmpty()) {
                StringBuilder namesBuilder = new StringBuilder();
                // Each name is followed by ", ", so styles named A and B build "A, B, " before
                // substringFrom is called with -2 and 0.
                for(Object wineStyle: wineStyles) {
                    namesBuilder.append(((WineStyle)wineStyle).getName());
                    namesBuilder.append(", ");
                }

                styleNames = AdapterHelper.substringFrom(namesBuilder.toString(), -2, 0);
            }

            // If the query returned no rows, styleNames stays empty but is still appended.
            RecentSearchesAdapter.appendSeparated(stringBuilder, styleNames);
        }

        if(foodPairing != null && !foodPairing.isEmpty()) {
            QueryBuilder foodQuery = DatabaseHelper.getFoodDao2().queryBuilder();
            foodQuery.where(FoodDao.Properties.Id.in(foodPairing.toArray()), new WhereCondition[0]);
            List foods = foodQuery.list();
            names = "";
            if(foods != null && !foods.isEmpty()) {
                StringBuilder namesBuilder = new StringBuilder();
                for(Object food: foods) {
                    namesBuilder.append(((Food)food).getName());
                    namesBuilder.append(", ");
                }

                names = AdapterHelper.substringFrom(namesBuilder.toString(), -2, 0);
            }

            RecentSearchesAdapter.appendSeparated(stringBuilder, names);
        }

        if(grape != null && !grape.isEmpty()) {
            grapeQuery = DatabaseHelper.getGrapeDao2().queryBuilder();
            grapeQuery.where(GrapeDao.Properties.Id.in(grape.toArray()), new WhereCondition[0]);
            List grapes = grapeQuery.list();
            names = "";
            if(grapes != null && !grapes.isEmpty()) {
                StringBuilder namesBuilder = new StringBuilder();
                for(Object grapeItem: grapes) {
                    namesBuilder.append(((Grape)grapeItem).getName());
                    namesBuilder.append(", ");
                }

                names = AdapterHelper.substringFrom(namesBuilder.toString(), -2, 0);
            }

            RecentSearchesAdapter.appendSeparated(stringBuilder, names);
        }

        if(country != null && !country.isEmpty()) {
            QueryBuilder countryQuery = DatabaseHelper.getCountryDao2().queryBuilder();
            // Countries are matched on their code column, because the search stores country codes
            // rather than ids.
            countryQuery.where(CountryDao.Properties.Code.in(country.toArray()), new WhereCondition[0]);
            List countries = countryQuery.list();
            names = "";
            if(countries != null && !countries.isEmpty()) {
                StringBuilder namesBuilder = new StringBuilder();
                for(Object countryItem: countries) {
                    namesBuilder.append(((Country)countryItem).getName());
                    namesBuilder.append(", ");
                }

                names = AdapterHelper.substringFrom(namesBuilder.toString(), -2, 0);
            }

            RecentSearchesAdapter.appendSeparated(stringBuilder, names);
        }

        // Boolean.TRUE.equals treats a null flag the same as false, so an unset flag adds nothing.
        if(Boolean.TRUE.equals(wineExplorerSearch.getWsa())) {
            Integer wsaYear = wineExplorerSearch.getWsa_year();
            StringBuilder wsaBuilder = new StringBuilder();
            PopularSearchListener popularSearchListener = (PopularSearchListener)this.listener;
            wsaBuilder.append(popularSearchListener.adapter.activity.getString(R.string.filter_wsa));
            // When a year is present it follows the label after one space. A null year leaves the
            // label unchanged.
            wsaBuilder.append((wsaYear == null ? "" : " " + wsaYear));
            RecentSearchesAdapter.appendSeparated(stringBuilder, wsaBuilder.toString());
        }

        if(Boolean.TRUE.equals(wineExplorerSearch.getNatural())) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, ((PopularSearchListener)this.listener).adapter.activity.getString(R.string.filter_natural));
        }

        // For each taste filter, only whether a value is stored is checked. The label comes from
        // PriceRangeProvider given the context and does not depend on the stored value.
        if(wineExplorerSearch.getAcidity() != null) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, PriceRangeProvider.getAcidityLabel(this.context));
        }

        if(wineExplorerSearch.getIntensity() != null) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, PriceRangeProvider.getIntensityLabel(this.context));
        }

        if(wineExplorerSearch.getTannin() != null) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, PriceRangeProvider.getTanninLabel(this.context));
        }

        if(wineExplorerSearch.getSweetness() != null) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, PriceRangeProvider.getSweetnessLabel(this.context));
        }

        if(wineExplorerSearch.getFizziness() != null) {
            RecentSearchesAdapter.appendSeparated(stringBuilder, PriceRangeProvider.getFizzinessLabel(this.context));
        }

        if(stringBuilder.length() > 0) {
            viewHolder.remainingFilters.setVisibility(View.VISIBLE);
            viewHolder.remainingFilters.setText(stringBuilder.toString());
        }

        // A new listener is attached on every bind and carries this row's search, so a recycled
        // holder opens the search it now shows.
        viewHolder.itemView.setOnClickListener(new RecentSearchClickListener(viewHolder, wineExplorerSearch));
    }

    @Override  // binder.BaseBinder
    public final int getItemCount() {
        // One row per saved search; an empty list makes this section contribute no rows.
        return this.searches == null ? 0 : this.searches.size();
    }

    @Override  // binder.BaseBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new RecentSearchViewHolder(viewGroup);
    }

    /**
     * Declares no methods and serves only as the type of the listener field.
     */
    public interface RecentSearchesListener {
    }

    public final class RecentSearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView date;
        public final TextView month;
        public final TextView priceRangeAndRating;
        public final TextView remainingFilters;
        public final TextView wineTypes;

        public RecentSearchViewHolder(ViewGroup viewGroup) {
            // Inflated against the parent without attaching, so layout params come from the parent
            // and RecyclerView adds the row itself.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_explorer_recent_search_basic, viewGroup, false));
            this.month = this.itemView.findViewById(R.id.month);
            this.date = this.itemView.findViewById(R.id.date);
            this.wineTypes = this.itemView.findViewById(R.id.wine_types);
            this.priceRangeAndRating = this.itemView.findViewById(R.id.price_range_and_rating);
            this.remainingFilters = this.itemView.findViewById(R.id.remaining_filters);
        }
    }
}
