/*
 * Featured-wine card for one storefront. Its explore request uses its own combination of flag
 * arguments, and it labels the chosen wine with an on-sale icon, title and description. The pick
 * and the adapter come from ExploreBand2.load.
 */
package app.cart;

import retrofit2.Response;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.orders.StableIdAdapter;
import app.ui2.CurrencyResolver;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.ExploreResult;

import java.io.IOException;
import java.util.Collections;

public final class SuperCardRedOnSale extends ExploreBand2 {
    public SuperCardRedOnSale(ExploreBand2.Callback wineTracker, StableIdAdapter parent, FragmentActivity activity, FragmentManager fragmentManager, long storefrontId) {
        super(wineTracker, parent, activity, fragmentManager, storefrontId);
    }

    @Override // app.cart.ExploreBand2
    public final Response<ExploreResult> fetchExplore() throws IOException {
        // Same storefront-scoped call as SuperCardTopPick except in two arguments: Boolean.TRUE
        // where that card passes null, and false where it passes true in the second-to-last
        // boolean. It runs synchronously through execute().
        return network2.ApiClient.getApi().exploreUWPP(null, null, null, null, null, null, Collections.singletonList(Long.valueOf(this.storefrontId)), null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.application.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, null, Boolean.TRUE, null, null, false, null, null, null, true, false, null).execute();
    }

    @Override // app.cart.ExploreBand2
    public final int getIconRes() {
        // The icon and description resources become one pair per vintage in the adapter's
        // iconsByVintage.
        return R.drawable.ic_latest_vintage_24;
    }

    @Override // app.cart.ExploreBand2
    public final String getBandType() {
        // Stored as the adapter's bandType.
        return "Super card top rated red on sale";
    }

    @Override // app.cart.ExploreBand2
    public final int getDescriptionRes() {
        return R.string.this_wine_has_just_appeared_on_sale_from_this_merchant;
    }

    @Override // app.cart.ExploreBand2
    public final int getTitleRes() {
        return R.string.top_rated_red_on_sale;
    }
}
