/*
 * Builds the list of a wine's vintages for a comparison list and binds each vintage to a row
 * showing its year, rating and price. filterAndSortVintages loads the wine's vintages newest year
 * first, keeps the selected vintage and those with ratings, sorts them by the chosen mode and cuts
 * the list to an optional limit. The adapter gets the selected id and the merchant price map from
 * the row's context, which has to implement VintageDataSource, and passes them to bindVintageItem.
 * findPriceAmount uses the same price rule as the row binding.
 */
package app.ui2;

import model.VintageUtils;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.database.DatabaseHelper;
import app.locale.LocaleProvider;
import androidx.core.content.ContextCompat;
import app.ui.ConversionUtils;
import sorting.VariantComparator;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public final class VintageComparisonView {

    /**
     * Implemented by the hosting context; the adapter casts each row's context to this type, so a
     * context that doesn't implement it fails with ClassCastException.
     */
    public interface VintageDataSource {
        long getSelectedVintageId();
        Map<Long, MerchantCheckoutPricesAndAvailability> getMerchantPrices();
    }

    /**
     * RECENT keeps the query order, newest year first, since filterAndSortVintages has no sort
     * case for it.
     */
    public enum SortMode {
        RECENT,
        BEST_PRICE,
        TOP_RATING
    }

    /**
     * RECENT and TOP_RATING are always offered, in that order, and BEST_PRICE is added between
     * them only when there are merchant prices to sort by. Example: an empty or null price map
     * gives [RECENT, TOP_RATING].
     */
    public static ArrayList<SortMode> getAvailableSorts(VintageDataSource vintageDataSource) {
        ArrayList<SortMode> sorts = new ArrayList<>();
        sorts.add(SortMode.RECENT);
        if (vintageDataSource.getMerchantPrices() != null && !vintageDataSource.getMerchantPrices().isEmpty()) {
            sorts.add(SortMode.BEST_PRICE);
        }
        sorts.add(SortMode.TOP_RATING);
        return sorts;
    }

    /**
     * sortMode must not be null, because the switch on it throws. A limit of 0 or less still
     * returns the first vintage, since the count is checked only after an item is added.
     */
    public static List<Vintage> filterAndSortVintages(Long wineId, Long selectedVintageId, VintageComparisonView.SortMode sortMode, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices, Integer limit) {
        org.greenrobot.greendao.query.QueryBuilder vintageQueryBuilder = DatabaseHelper.getVintageDao2().queryBuilder();
        // The empty WhereCondition array fills the varargs parameter of where.
        vintageQueryBuilder.where(VintageDao.Properties.Wine_id.eq(wineId), new org.greenrobot.greendao.query.WhereCondition[0]);
        vintageQueryBuilder.orderDesc(VintageDao.Properties.Year);
        List<Vintage> vintages = vintageQueryBuilder.list();

        // keep the selected vintage and every vintage that has ratings
        for (int i = 0, vintagesSize = vintages.size(); i < vintagesSize; i++) {
            Vintage vintage = vintages.get(i);
            // Example: for vintages 2018 (12 ratings), 2017 (no ratings, selected) and 2016 (no
            // ratings), only 2018 and 2017 remain.
            if ((selectedVintageId == null || vintage.getId() != selectedVintageId)
                    && (vintage.getLocal_statistics() == null || vintage.getLocal_statistics().getRatings_count() == null || vintage.getLocal_statistics().getRatings_count() <= 0)) {
                // Removing by object and stepping both i and the size back keeps the index on the
                // element that shifted into this slot.
                vintages.remove(vintage);
                i--;
                vintagesSize--;
            }
        }

        switch (sortMode) {
            case TOP_RATING: {
                Collections.sort(vintages, new VariantComparator(6));
                break;
            }
            case BEST_PRICE: {
                Collections.sort(vintages, new VintageOrderComparator(merchantPrices, 0));
                break;
            }
        }

        // Copies at most limit vintages into a new list; without a limit, the filtered query list
        // itself is returned.
        if (limit != null) {
            List<Vintage> limitedVintages = new ArrayList<>();
            int count = 0;
            for (Vintage vintage : vintages) {
                limitedVintages.add(vintage);
                if (++count >= limit) {
                    break;
                }
            }
            return limitedVintages;
        }

        return vintages;
    }

    //region Adapter and viewHolder
    public static final class VintageAdapter extends RecyclerView.Adapter {
        public final List<Vintage> vintages;

        public VintageAdapter(List<Vintage> vintages) {
            this.vintages = vintages;
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty instead of failing.
            return vintages != null ? vintages.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VintageViewHolder vintageViewHolder = (VintageViewHolder) holder;
            Vintage vintage = vintages.get(position);
            VintageDataSource vintageDataSource = (VintageDataSource) vintageViewHolder.itemView.getContext();
            bindVintageItem(vintageDataSource.getSelectedVintageId(), vintage, vintageViewHolder, vintageDataSource.getMerchantPrices());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.vintage_comparison_item_view, parent, false);
            return new VintageViewHolder(view);
        }
    }

    /**
     * Every view is reset before it is set, because a recycled holder still shows the values of
     * the vintage it held before.
     */
    public static void bindVintageItem(Long selectedVintageId, Vintage vintage, VintageViewHolder holder, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices) {
        String year = vintage.getYear();
        // An empty year shows the all-vintages label only when the vintage has a wine; otherwise
        // the empty year is shown as it is.
        if (TextUtils.isEmpty(year) && vintage.getLocal_wine() != null) {
            holder.yearView.setText(R.string.all_vintages);
        } else {
            holder.yearView.setText(year);
        }
        // Clearing the listener first leaves the selected vintage's row without a click action
        // when the holder is recycled.
        holder.itemView.setOnClickListener(null);
        int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke_backdrop);
        holder.yearView.setTextColor(color);
        // The selected vintage keeps the smoke_backdrop color; every other vintage is shown in
        // smoke and opens its details when tapped.
        if (selectedVintageId == null || selectedVintageId != vintage.getId()) {
            holder.yearView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.smoke));
            // Another vintage of the wine opens its own wine page.
            holder.itemView.setOnClickListener(v -> {
                // The row's context has to be a FragmentActivity for this cast.
                VintageLauncher launcher = new VintageLauncher((androidx.fragment.app.FragmentActivity) v.getContext());
                launcher.setVintageId(vintage.getId());
                launcher.sharedView = holder.itemView;
                launcher.openVintageDetails();
            });
        }

        // The rating container is INVISIBLE so the row keeps its space, while the star and average
        // are GONE until a rating is shown.
        holder.ratingContainer.setVisibility(View.INVISIBLE);
        holder.starView.setVisibility(View.GONE);
        holder.averageRatingView.setVisibility(View.GONE);

        Statistics statistics = VintageUtils.getStatistics(vintage);
        if (statistics.ratingsCount != null && statistics.ratingsCount > 0) {
            holder.ratingContainer.setVisibility(View.VISIBLE);
            // The pattern gives one decimal place and no forced integer digit, so 4.0 shows as
            // "4.0" and 0.8 as ".8".
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            // Below the threshold only a dash is shown in place of the count, with no star or
            // average.
            if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
                holder.totalRatingView.setText("-");
            } else {
                holder.starView.setVisibility(View.VISIBLE);
                holder.averageRatingView.setVisibility(View.VISIBLE);
                holder.averageRatingView.setText(decimalFormat.format(statistics.ratingsAverage));
                Resources resources = holder.totalRatingView.getResources();
                int ratingsCount = statistics.ratingsCount;
                int pluralResId = R.plurals.new_ratings;
                // The count picks the plural form and is also the format argument.
                holder.totalRatingView.setText(resources.getQuantityString(pluralResId, ratingsCount, statistics.ratingsCount));
            }
        }

        long vintageId = vintage.getId();
        holder.shopView.setVisibility(View.INVISIBLE);
        String priceText = "";
        Currency currency = null;

        // Price text is set only when the map has an entry for this vintage. The currency comes
        // from that entry's market and stays null without one, which keeps the price hidden.
        if (merchantPrices != null && merchantPrices.containsKey(vintageId)) {
            PriceAvailabilityBackend priceAvailability = merchantPrices.get(vintageId).availability;
            if (merchantPrices.get(vintageId).market != null) {
                currency = merchantPrices.get(vintageId).market.currency;
            }
            if (priceAvailability != null && priceAvailability.price != null) {
                // In a shop-market country, allowed types are shown along with the shop marker;
                // elsewhere only the ppc type is shown, without the marker.
                if (CountryQueries.isCountryInShopMarkets()) {
                    if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.price.type)) {
                        priceText = com.soltator.views.TextUtils.avgPriceFormatter(priceAvailability.price.amount, currency, LocaleProvider.getInstance().getLocale());
                        holder.shopView.setVisibility(View.VISIBLE);
                    }
                } else if (PriceAvailabilityType.ppc.equals(priceAvailability.price.type)) {
                    priceText = ConversionUtils.formatPrice(priceAvailability.price.amount, currency);
                }
            }
        }

        holder.symbolLeftView.setText("");
        holder.priceView.setText("");
        holder.symbolRightView.setText("");
        holder.priceContainer.setVisibility(View.INVISIBLE);
        // Example: "$12" with USD in US English strips the symbol, leaving "12" in the price view,
        // and because the text starts with "$" the symbol goes in the left view; for "12 €" it
        // goes right.
        if (currency != null && !priceText.isEmpty()) {
            holder.priceContainer.setVisibility(View.VISIBLE);
            holder.priceView.setText(priceText.replace(currency.getCurrencyCode(), "").replace(currency.getSymbol(LocaleProvider.getInstance().getLocale()), ""));
            // the symbol goes on the side where the formatted price puts it
            if (Character.isDigit(priceText.charAt(0))) {
                holder.symbolRightView.setText(currency.getSymbol(LocaleProvider.getInstance().getLocale()));
            } else {
                holder.symbolLeftView.setText(currency.getSymbol(LocaleProvider.getInstance().getLocale()));
            }
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    public static final class VintageViewHolder extends RecyclerView.ViewHolder {
        public final TextView yearView;
        public final View priceContainer;
        public final View shopView;
        public final TextView symbolLeftView;
        public final TextView priceView;
        public final TextView symbolRightView;
        public final View ratingContainer;
        public final View starView;
        public final TextView averageRatingView;
        public final TextView totalRatingView;

        public VintageViewHolder(View itemView) {
            super(itemView);
            yearView = itemView.findViewById(R.id.vintage);
            priceContainer = itemView.findViewById(R.id.price_container);
            shopView = itemView.findViewById(R.id.shop);
            symbolLeftView = itemView.findViewById(R.id.symbol_left);
            priceView = itemView.findViewById(R.id.price);
            symbolRightView = itemView.findViewById(R.id.symbol_right);
            ratingContainer = itemView.findViewById(R.id.rating_container);
            starView = itemView.findViewById(R.id.star);
            averageRatingView = itemView.findViewById(R.id.average_rating);
            totalRatingView = itemView.findViewById(R.id.total_rating);
        }
    }

    /**
     * Returns the amount when an entry with a price exists and its type passes the current market
     * rule; returns null for no entry, no price or any other type.
     */
    public static Float findPriceAmount(long vintageId, Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices) {
        if (merchantPrices != null && merchantPrices.containsKey(vintageId)) {
            PriceAvailabilityBackend availability = merchantPrices.get(vintageId).availability;
            if (availability != null && availability.price != null) {
                if (CountryQueries.isCountryInShopMarkets()) {
                    if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(availability.price.type)) {
                        return availability.price.amount;
                    }
                } else if (PriceAvailabilityType.ppc.equals(availability.price.type)) {
                    return availability.price.amount;
                }
            }
        }
        return null;
    }
}
