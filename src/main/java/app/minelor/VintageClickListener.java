/*
 * Click handler for a recommended vintage item. It checks the local database for the vintage and
 * its image. When either is missing, it shows the progress view and fetches the vintage details
 * over the network, handing the reply to RecommendedVintagesCallback, which saves it and loads the
 * image. Otherwise the image is loaded straight away from what is stored.
 */
package app.minelor;

import android.view.View;
import android.widget.ImageView;

import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.retrofit.TopListInclude;

import app.ui2.SearchSource;
import model.VintageUtils;

import network2.ApiClient;

public final class VintageClickListener implements View.OnClickListener {
    public final RecommendedVintagesAdapter.InnerVintagesAdapter adapter;
    public final RecommendedVintagesAdapter.InnerVintagesAdapter.VintageItemViewHolder holder;
    public final WineHighlightBackend backend;

    public VintageClickListener(RecommendedVintagesAdapter.InnerVintagesAdapter adapter, RecommendedVintagesAdapter.InnerVintagesAdapter.VintageItemViewHolder holder, WineHighlightBackend backend) {
        this.adapter = adapter;
        this.holder = holder;
        this.backend = backend;
    }

    @Override
    public final void onClick(View v) {
        final BaseActivity activity = adapter.outer.activity;
        final View progressBar = holder.progressBar;
        final long vintageId = backend.vintage_id;
        final ImageView bottleImage = holder.bottleImage;
        final SearchSource source = SearchSource.WINE_PAGE_RECOMMENDED_VINTAGES;

        // Hidden first, and made visible again only on the network path.
        RecommendedVintagesAdapter.setVisibilityIfPresent(View.GONE, progressBar);

        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        // All three must be present to skip the network: a missing row, a missing image or a
        // missing image id each trigger a fetch.
        if (vintage == null || VintageUtils.getImage(vintage) == null || vintage.getImage_id() == null) {
            RecommendedVintagesAdapter.setVisibilityIfPresent(View.VISIBLE, progressBar);

            // The stored state preference may be absent, in which case null is sent as the last
            // argument.
            ApiClient.getInstance().getApi().getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null,
                    CoreApplication.instance.getPreferences().getString("pref_key_state", null)).enqueue(new RecommendedVintagesCallback(vintageId, progressBar, bottleImage, activity));
        } else {
            RecommendedVintagesAdapter.setVisibilityIfPresent(View.GONE, progressBar);
            RecommendedVintagesAdapter.loadVintageImage(activity, vintageId, bottleImage, source);
        }
    }
}
