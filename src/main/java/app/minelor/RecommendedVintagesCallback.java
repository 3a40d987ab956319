/*
 * Handles the network reply for one recommended vintage's details. Whether the call succeeds,
 * returns an error response or fails, the progress view is hidden and the bottle image is loaded
 * for the vintage id. Only a successful response body is first saved locally, before the image
 * load.
 */
package app.minelor;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import app.ui2.SearchSource;
import model.VintageUtils;

public final class RecommendedVintagesCallback implements retrofit2.Callback<VintageBackend> {
    public final long vintageId;
    public final View view;
    public final ImageView imageView;
    public final FragmentActivity activity;
    /**
     * Fixed to the recommended-vintages source and passed with every image load.
     */
    public final SearchSource source;

    public RecommendedVintagesCallback(long vintageId, final View view, final ImageView imageView, BaseActivity activity) {
        this.vintageId = vintageId;
        this.view = view;
        this.imageView = imageView;
        this.activity = activity;
        this.source = SearchSource.WINE_PAGE_RECOMMENDED_VINTAGES;
    }

    @Override
    public final void onResponse(retrofit2.Call<VintageBackend> call, retrofit2.Response<VintageBackend> response) {
        RecommendedVintagesAdapter.setVisibilityIfPresent(View.GONE, view);

        // An error response skips the save but still falls through to the image load below.
        if(response.isSuccessful()) {
            VintageUtils.saveVintage(response.body(), false);
        }

        RecommendedVintagesAdapter.loadVintageImage(activity, vintageId, imageView, source);
    }

    @Override
    public final void onFailure(retrofit2.Call<VintageBackend> call, Throwable t) {
        // On a Throwable, the image load still gets the bound ImageView.
        RecommendedVintagesAdapter.setVisibilityIfPresent(View.GONE, view);
        RecommendedVintagesAdapter.loadVintageImage(activity, vintageId, imageView, source);
    }
}
