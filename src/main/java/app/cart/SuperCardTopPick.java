/*
 * Featured-wine card for one storefront whose request differs from SuperCardRedOnSale only in its
 * flag arguments; ExploreBand2.load picks the wine and these methods supply its labels.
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

public final class SuperCardTopPick extends ExploreBand2 {
    public SuperCardTopPick(ExploreBand2.Callback wineTracker, StableIdAdapter parent, FragmentActivity activity, FragmentManager fragmentManager, long storefrontId) {
        super(wineTracker, parent, activity, fragmentManager, storefrontId);
    }

    @Override // app.cart.ExploreBand2
    public final Response<ExploreResult> fetchExplore() throws IOException {
        // Runs synchronously through execute(), so an IOException propagates from
        // ExploreBand2.load. Both closing booleans are true, and null sits where the on-sale card
        // passes Boolean.TRUE.
        return network2.ApiClient.getApi().exploreUWPP(null, null, null, null, null, null, Collections.singletonList(Long.valueOf(this.storefrontId)), null, null, null, null, null, CurrencyResolver.resolveCurrency(), CoreApplication.application.getPreferences().getString("pref_key_state", null), null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, false, null, null, null, true, true, null).execute();
    }

    @Override // app.cart.ExploreBand2
    public final int getIconRes() {
        // The icon and description resources become one pair per vintage in the adapter's
        // iconsByVintage.
        return R.drawable.positive_response_20dp;
    }

    @Override // app.cart.ExploreBand2
    public final String getBandType() {
        return "Super card top pick for you";
    }

    @Override // app.cart.ExploreBand2
    public final int getDescriptionRes() {
        return R.string.picked_based_on_your_preferences;
    }

    @Override // app.cart.ExploreBand2
    public final int getTitleRes() {
        // This resource is what load stores in the adapter's reviewCounts for the vintage.
        return R.string.top_match_for_your_taste;
    }
}
