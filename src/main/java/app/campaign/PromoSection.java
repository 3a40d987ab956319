/*
 * Loads and binds a horizontal band of promo offers. `loadCountry` blocks on a country check and
 * then calls `loadPromoDeals`. That method blocks on an explore search, caches the returned
 * vintages and builds an `ExploreResultsAdapter` from at most ten of them. It hands the adapter to
 * `PromoCallback.onSuccess`, or calls `onError` on any failure. `bindViewHolder` separately
 * configures the band's list and its show-all action. The public fields must be set before
 * loading, since the adapter copies `activity`, `dealRank` and `filterParams`.
 */
package app.campaign;

import network2.ApiClient;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.market.band.PromoOffersCallback;
import app.orders.ExploreResultsAdapter;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CountryManager;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import decorations.SpacingItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.CurrencyResolver;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import model.VintageUtils;

import on.BandType;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads and binds the promo offers band.
 */
public final class PromoSection {
  public interface PromoCallback {
    void onSuccess(ExploreResultsAdapter adapter);
    void onError();
  }
  public String state;
  public String country;
  public FragmentActivity activity;
  /**
   * When set, the search is limited to this single vintage id; null leaves it unfiltered.
   */
  @Nullable public Long vintageFilter;
  public int dealRank;
  public BandType filterParams;

  /**
   * Uses `Call.execute()`, so it blocks and must run off the main thread. Network errors surface
   * as `IOException`.
   */
  public void loadCountry(PromoOffersCallback promoOffersCallback) throws IOException {
    country = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
    String selectedState = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
    //Check current country and if supported, load promo deals.
    if (country != null) {
      Response<CountryManager> response = ApiClient.getRestInterface().getCountryManager(country, country, selectedState).execute();
      // The country response is only checked for presence; its contents are not used further.
      if (response.isSuccessful() && response.body() != null) {
        // Allowed because `PromoOffersCallback` must be a `PromoCallback` for this call to
        // compile.
        loadPromoDeals(promoOffersCallback);
      } else {
        promoOffersCallback.onError();
      }
    } else {
      promoOffersCallback.onError();
    }
  }

  /**
   * Also blocking; every path that does not reach `onSuccess` ends in `onError`.
   */
  public void loadPromoDeals(PromoCallback promoCallback) throws IOException {
    //Load the explore results for the promo band
    Call<ExploreResult> call = ApiClient.getRestInterface().exploreUWPP(
        null,
        null,
        null,
        null,
        null,
        null,
        vintageFilter != null ? Collections.singletonList(vintageFilter) : null,
        null,
        null,
        null,
        null,
        null,
        CurrencyResolver.resolveCurrency(),
        CoreApplication.instance.getPreferences().getString("pref_key_state", null),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        0,
        null,
        null,
        null,
        null,
        null,
        null,
        false,
        null,
        null,
        null,
        true,
        true,
        PriceAvailabilityType.xdo);

    Response<ExploreResult> response = call.execute();

    ExploreResult exploreResult = null;
    PriceAvailabilityHelper.ExploreResultWrapper wrapper;
    if (response.isSuccessful() && (exploreResult = response.body()) != null) {
      wrapper = PriceAvailabilityHelper.parseSearchResult(exploreResult, true);
      ArrayList<Vintage> vintages = VintageUtils.cacheVintages(wrapper.vintages);
      LongSparseArray<PriceAvailabilityResponse.Price> updatedPriceAvailabilities = new LongSparseArray<>();
      // An empty cache result falls through to `onError` rather than giving an empty band.
      if (!vintages.isEmpty()) {
        for (Vintage vintage : vintages) {
          // Only vintages with a matching price are put in the map, so the adapter may see fewer
          // prices than vintages.
          PriceAvailabilityResponse.Price match = (PriceAvailabilityResponse.Price) wrapper.prices.get(vintage.getId(), null);
          if (match != null) {
            updatedPriceAvailabilities.put(vintage.getId(), match);
          }
        }
        // Caps the band at ten items. For example, 25 cached vintages show 0–9, while 4 show all
        // 4.
        int minRange = Math.min(10, vintages.size());
        List<Vintage> vintagesToShow = vintages.subList(0, minRange);
        ExploreResultsAdapter mExploreResultsAdapter = new ExploreResultsAdapter(activity, SearchSource.MARKET_DEALS);
        mExploreResultsAdapter.scrollListenerAdded = true;
        mExploreResultsAdapter.priceAvailabilities = updatedPriceAvailabilities;
        mExploreResultsAdapter.lastVisiblePosition = vintagesToShow.size();
        mExploreResultsAdapter.bandType = "Promo offers";
        mExploreResultsAdapter.addVintages(vintagesToShow);
        mExploreResultsAdapter.inCart = true;
        mExploreResultsAdapter.showDiscount = true;
        mExploreResultsAdapter.setPriceAvailabilities(updatedPriceAvailabilities);
        mExploreResultsAdapter.sourceId = dealRank;
        mExploreResultsAdapter.trackingData = filterParams;
        MarketBackend market = exploreResult.market;
        if (market != null) {
          mExploreResultsAdapter.currency = market.currency;
        }
        // Returning here keeps `onError` from also firing after success.
        promoCallback.onSuccess(mExploreResultsAdapter);
        return;
      }
    }

    promoCallback.onError();
  }

  public void bindViewHolder(@NonNull PromoViewHolder viewHolder) {
    RecyclerView wines = viewHolder.wines;

    //Disable nested scrolling for the explore results horizontal recycler view
    wines.setNestedScrollingEnabled(false);
    // Fixed size lets the RecyclerView skip relayout when item contents change.
    wines.setHasFixedSize(true);

    //Add spacing between cards
    wines.addItemDecoration(new SpacingItemDecoration(activity, 12));

    // add snap helper
    final PagerSnapHelper snapHelper = new PagerSnapHelper();
    // Scrolling settles on one card at a time.
    snapHelper.attachToRecyclerView(wines);

    // Show all opens the offers in the explore results (the activity field must be set when the
    // click happens).
    viewHolder.showAll.setOnClickListener(new app.click.ActionClickListener(28, this, viewHolder));
  }

  /**
   * Holds the views of the promo band.
   */
  public static final class PromoViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView wines;
    public final TextView promosTitle;
    public final TextView promosSubtitle;
    public final TextView showAll;

    /**
     * Creates a new instance.
     */
    public PromoViewHolder(View view) {
      // Views are looked up once when the holder is created.
      super(view);
      this.wines = view.findViewById(R.id.wines);
      this.promosTitle = view.findViewById(R.id.promos_title);
      this.promosSubtitle = view.findViewById(R.id.promos_subtitle);
      this.showAll = view.findViewById(R.id.show_all);
    }
  }
}
