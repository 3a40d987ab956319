/*
 * Explore band that fills the "a great addition to your cart" card with specific wines chosen by
 * id. It supplies only the fetch and the presentation resources that ExploreBand2 asks for through
 * these overrides. fetchExplore queries the explore API for the given wine ids in the inherited
 * storefront. It passes the resolved currency and the stored "pref_key_state" preference, and
 * blocks until the response arrives.
 */
package app.cart;

import retrofit2.Response;

import app.orders.StableIdAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.ui2.CurrencyResolver;

public final class TopSellingBand extends ExploreBand2 {

    /**
     * Passed as the first explore filter. The list is kept as given and is not copied here.
     */
    public final List<Long> wineIds;

    public TopSellingBand(ExploreBand2.Callback callback,
                   StableIdAdapter adapter,
                   FragmentActivity activity,
                   FragmentManager fragmentManager,
                   long marketId,
                   List<Long> wineIds) {
        super(callback, adapter, activity, fragmentManager, marketId);
        this.wineIds = wineIds;
    }

    @Override
    public final Response<ExploreResult> fetchExplore() throws IOException {
        // execute() makes the request synchronous, so this has to be called off the main thread.
        // Only the inherited storefrontId is sent as the market list.
        return network2.ApiClient.getApi()
                .exploreUWPP(wineIds, null, null, null, null, null, Collections.singletonList(storefrontId), null, null, null, null,
                null, CurrencyResolver.resolveCurrency(), CoreApplication.instance.getPreferences().getString("pref_key_state", null), null, null, null, null, null,
                null, null, null, null, null, 0, null, null, null, null, null, null, false, null, null, null, true,
                true, null).execute();
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_top_selling_24;
    }

    @Override
    public final int getTitleRes() {
        return R.string.a_great_addition_to_your_cart;
    }

    @Override
    public final int getDescriptionRes() {
        return R.string.this_wine_was_picked_based_on_other_wine_in_your_cart;
    }

    @Override
    public final String getBandType() {
        return "Super card a great addition to your cart";
    }

}
