/*
 * Abstract RecyclerView adapter over a vintage list, kept by reference, that reports each row's
 * vintage id as its stable id and gives subclasses binding helpers. With the duplicate flag set,
 * it prunes weaker vintages of the same wine at construction and after each append. Price binding
 * shows a market price, a median or a sold-out marker, reading price data from the database when
 * the vintage has none. Country data is fetched synchronously.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Response;
import b10.ExpiringLruCache;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.R;
import com.soltator.views.TextUtils;
import app.locale.LocaleProvider;
import soltator.database.DatabaseHelper;
import app.ui2.PriceAvailabilityHelper;
import network2.ApiClient;
import androidx.collection.LongSparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class VintageAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * Static, so one cache is shared by every adapter instance. It is built with 2000 and one day
     * in milliseconds (86,400,000).
     */
    public static final ExpiringLruCache<Long, DealResponse> dealCache = new ExpiringLruCache<>(2000, TimeUnit.DAYS.toMillis(1));

    public static final String TAG = VintageAdapter.class.getSimpleName();
    public final FragmentActivity activity;
    public Map<Long, Float> averagePrices;
    public CountryManager countryManager;
    /**
     * loadCountry sets this before its request, so it stays true even when the request fails or
     * throws.
     */
    public boolean countryLoaded;
    public boolean dirty = false;
    public boolean hasPrices;
    public boolean loading;
    public Long pendingId;
    public PriceAvailabilityHelper.ExploreResultWrapper priceRange;
    public LongSparseArray<ReviewBackend> reviews;
    public String searchQuery;
    /** Set by a band (on sale) that leaves the order of its vintages to the adapter. */
    public boolean sortData;
    /**
     * Gates removeDuplicateVintages; when false, the list is never pruned.
     */
    public final boolean removeDuplicates;
    /**
     * Not copied, so pruning and appends change the caller's list too. It may be null, and then
     * the adapter has zero items.
     */
    public final List<Vintage> vintages;
    public final LongSparseArray<String> vintageYears = new LongSparseArray<>();

    public VintageAdapter(FragmentActivity activity, List<Vintage> vintages, boolean removeDuplicates) {
        this.activity = activity;
        this.vintages = vintages;
        this.removeDuplicates = removeDuplicates;
        this.removeDuplicateVintages();
        // Called in the constructor, before any RecyclerView can attach, as the framework
        // requires. The ids come from getItemId.
        this.setHasStableIds(true);
    }

    /**
     * Both checks guard a missing statistics object as well as a missing value, so the comparisons
     * in removeDuplicateVintages never unbox null.
     */
    public static boolean hasRatingAverage(Vintage vintage) {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_average() != null;
    }

    public static boolean hasRatingCount(Vintage vintage) {
        return vintage.getLocal_statistics() != null && vintage.getLocal_statistics().getRatings_count() != null;
    }

    /**
     * Shows the original price struck through when the discount is at least 6%.
     */
    public static void showStrikethroughPrice(TextView view, float price, float originalPrice, Currency currency) {
        // The discount is rounded to a whole percent. Going from 100 to 94 gives 6 and shows the
        // price; 100 to 95 gives 5 and leaves the view untouched, so callers must hide it
        // themselves. A zero original gives negative infinity with a positive price, or NaN with a
        // zero price, and both round below 6.
        if (Math.round((originalPrice - price) / originalPrice * 100.0F) >= 6) {
            view.setVisibility(View.VISIBLE);
            view.setPaintFlags(view.getPaintFlags() | 16);
            view.setText(com.soltator.views.TextUtils.avgPriceFormatter(originalPrice, currency, LocaleProvider.getInstance().getLocale()));
        }
    }

    public final int getItemCount() {
        if (this.vintages != null) {
            return this.vintages.size();
        } else {
            return 0;
        }
    }

    public final long getItemId(int position) {
        Vintage vintage = this.getVintage(position);
        // Out-of-range positions fall back to the framework default, RecyclerView.NO_ID.
        return vintage == null ? super.getItemId(position) : vintage.getId();
    }

    public final void addVintages(List<Vintage> list) {
        if (this.vintages != null && list != null) {
            // Appends, then prunes the whole list again, so an appended vintage can also push out
            // an earlier vintage of the same wine. Nothing happens when either list is null.
            this.vintages.addAll(list);
            this.removeDuplicateVintages();
        }

    }

    /**
     * Keys by the user vintage's vintage id and skips entries without a local vintage. A later
     * entry for the same id overwrites an earlier one. A null list throws NullPointerException.
     */
    public final void cacheYears(List<UserVintage> list) {
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            UserVintage userVintage = (UserVintage)iterator.next();
            Vintage localVintage = userVintage.getLocal_vintage();
            if (localVintage != null) {
                long vintageId = userVintage.getVintage_id();
                this.vintageYears.put(vintageId, localVintage.getYear());
            }
        }

    }

    /**
     * Drops a vintage when another vintage of the same wine has a higher average rating,
     * or, with about the same average, more ratings.
     */
    public final void removeDuplicateVintages() {
        if (this.removeDuplicates) {
            if (this.vintages != null) {
                ListIterator<Vintage> iterator = this.vintages.listIterator();

                // Quadratic work: each vintage is checked against every entry still in the list.
                // Removals happen during the pass, so later vintages are compared only with
                // survivors.
                while(iterator.hasNext()) {
                    Vintage vintage = iterator.next();
                    boolean worse = false;

                    for (Vintage other : this.vintages) {
                        if (vintage.getId() != other.getId() && vintage.getWine_id() == other.getWine_id()) {
                            // Here the vintage is worse when the other has an average and it has
                            // none, or when its average is lower by 0.01 or more. When the averages are within
                            // 0.01 (4.200 against 4.205), the rating counts decide: a missing
                            // count loses, and a lower count loses.
                            if (!hasRatingAverage(vintage) && hasRatingAverage(other) || hasRatingAverage(vintage) && hasRatingAverage(other) && (other.getLocal_statistics().getRatings_average() - vintage.getLocal_statistics().getRatings_average() >= 0.01F || Math.abs(vintage.getLocal_statistics().getRatings_average() - other.getLocal_statistics().getRatings_average()) < 0.01F && (!hasRatingCount(vintage) && hasRatingCount(other) || hasRatingCount(vintage) && hasRatingCount(other) && vintage.getLocal_statistics().getRatings_count() < other.getLocal_statistics().getRatings_count()))) {
                                // When neither vintage has an average, neither is dropped,
                                // whatever their counts. Exact ties on both average and count also
                                // keep both.
                                worse = true;
                            }

                            if (worse) {
                                // Removing through the outer ListIterator keeps that iterator
                                // valid. The break is needed because, with fail-fast lists such as
                                // ArrayList, the inner for-each iterator would throw
                                // ConcurrentModificationException on its next step.
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public final List<Vintage> getVintages() {
        // A null list yields a new empty list, so items added to it are not kept by the adapter.
        return this.vintages == null ? new ArrayList() : this.vintages;
    }

    public final Vintage getVintage(int position) {
        // -1 is RecyclerView.NO_POSITION. No other negative value is screened, so callers pass -1
        // or a valid index.
        if (position != -1 && this.vintages != null && position < this.vintages.size()) {
            return this.vintages.get(position);
        } else {
            return null;
        }
    }

    public final void refreshVintages() {
        if (this.vintages != null) {
            Iterator iterator = this.vintages.iterator();

            while(iterator.hasNext()) {
                Vintage vintage = (Vintage)iterator.next();
                vintage.refresh();
                // Vintages that still lack price availability after refresh get deep loads by id
                // from both DAOs.
                if (vintage.getPriceAvailability() == null) {
                    DatabaseHelper.getPriceAvailabilityDao().loadDeep(vintage.getId());
                    DatabaseHelper.getVintageDao().loadDeep(vintage.getId());
                }
            }
        }

    }

    public final void showAveragePrice(TextView view, float price, Currency currency) {
        // Formats the price in the locale from LocaleProvider, then makes the view visible,
        // because bindPriceDetails hides it first.
        String formattedPrice = com.soltator.views.TextUtils.avgPriceFormatter(price, currency, LocaleProvider.getInstance().getLocale());
        view.setVisibility(View.VISIBLE);
        view.setText(this.activity.getString(R.string.average_price_message, new Object[]{formattedPrice}));
    }

    public final void loadCountry() throws IOException {
        this.countryLoaded = true;
        // The country defaults to an empty string and the state to null when unset. The country is
        // passed as both of the first two arguments.
        String country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
        String state = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
        // execute runs the request synchronously and blocks the calling thread, so this must run
        // off the main thread. Network errors surface as IOException.
        Response response = ApiClient.getInstance().getRestInterface().getCountryManager(country, country, state).execute();
        if (response.isSuccessful()) {
            this.countryManager = (CountryManager)response.body();
        }

    }

    public void bindPrice(WineListItemViewHolder holder, Vintage vintage) {
        // Default binding: no median fallback, and the sold-out marker when no allowed market
        // price is present.
        bindPriceDetails(holder, vintage, false, true);
    }

    /**
     * All three views are reset first because holders are recycled. The priority is: market price
     * of an allowed type, then the median if requested and above zero, then the sold-out marker if
     * sold. Without a currency nothing is shown. The price view is INVISIBLE, so it keeps its
     * space.
     */
    public final void bindPriceDetails(WineListItemViewHolder holder, Vintage vintage, boolean setAveragePrice, boolean sold) {
        TextView averagePriceView = holder.averagePrice;
        averagePriceView.setVisibility(View.GONE);
        View availabilityView = holder.availability;
        availabilityView.setVisibility(View.GONE);
        FancyPriceView priceView = holder.priceView;
        priceView.setVisibility(View.INVISIBLE);
        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        if (priceAvailability == null) {
            // Falls back to the database copy by vintage id when the vintage carries none. The
            // result can still be null.
            priceAvailability = DatabaseHelper.getPriceAvailabilityDao().load(vintage.getId());
        }

        String tag = TAG;
        // Example: the currency is set, the market price type is not in ALLOWED_PRICE_TYPES,
        // setAveragePrice is false and sold is true, so the sold-out marker shows. With
        // setAveragePrice true and a median of 0, the median is skipped as well.
        if (priceAvailability != null && priceAvailability.getCurrency() != null) {
            if (priceAvailability.getMarketPrice() != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())) {
                priceView.setPrice(priceAvailability.getMarketPrice().getAmount(), priceAvailability.getCurrency());
                priceView.setVisibility(View.VISIBLE);
            } else if (setAveragePrice && priceAvailability.getMedian() != null && priceAvailability.getMedian().getAmount() > 0.0F) {
                showAveragePrice(averagePriceView, priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
            } else if (sold) {
                Log.w(tag, "Nothing to show - mark as sold out");
                availabilityView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.w(tag, "Nothing to show");
        }

    }
}
