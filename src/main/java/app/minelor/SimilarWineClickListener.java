/*
 * Click handler for a similar-wine card or its price: it logs the selection with its label, then
 * opens that vintage's details from the owning SimilarWinesAdapter's activity.
 */
package app.minelor;

import android.view.View;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.Serializable;

import analytics.Analytics;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import app.minelor.SimilarWinesAdapter.VintageItemsAdapter;
import app.minelor.SimilarWinesAdapter.VintageItemsAdapter.VintageItemHolder;

public final class SimilarWineClickListener implements View.OnClickListener {
    public final VintageItemHolder holder;
    public final String label;
    public final VintageItemsAdapter adapter;
    public final Vintage vintage;

    public SimilarWineClickListener(VintageItemsAdapter adapter, String label, Vintage vintage, VintageItemHolder viewHolder) {
        this.adapter = adapter;
        this.label = label;
        this.vintage = vintage;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // Alternating keys and values; label is "Cheaper" or "Highly rated", as chosen while
        // binding.
        Serializable[] varargs = {"Type", "New similar wines", "Selected wine", label};
        Analytics.getInstance().track(Analytics.Event.WINE_SIMILAR_WINES_WINE, varargs);

        BaseActivity activity = adapter.owner().activity;
        VintageLauncher launcher = new VintageLauncher(activity);
        launcher.setVintageId(vintage.getId());
        // The card's bottle image, read from the holder at click time, goes to the launcher as its
        // shared view, and the screen value records where the open came from.
        launcher.sharedView = holder.bottleImage;
        launcher.screen = SearchSource.WINE_PAGE_RECOMMENDED_VINTAGES;
        launcher.openVintageDetails();
    }
}
