package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import model.VintageUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives a vintage the price comparison screen did not have stored. The vintage is saved; then
 * either the screen's header shows it, or, when a wine card asked for it (an image view is
 * given), the wine's page opens from that card.
 */
public final class TalleLiaVintageCallback implements Callback<VintageBackend> {
    public final TalleLiaActivity activity;
    public final long vintageId;
    public final ImageView imageView;

    /** For the header: the loaded vintage is bound there. */
    public TalleLiaVintageCallback(TalleLiaActivity activity) {
        this(activity, 0L, null);
    }

    /** For a wine card: the wine's page opens with the card's image as the shared view. */
    public TalleLiaVintageCallback(TalleLiaActivity activity, long vintageId, ImageView imageView) {
        this.activity = activity;
        this.vintageId = vintageId;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        if (activity.isFinishing()) {
            return;
        }
        Vintage vintage = response.isSuccessful() && response.body() != null
                ? VintageUtils.saveVintage(response.body(), false) : null;
        if (imageView != null) {
            // The page loads the vintage itself when it could not be stored here.
            TalleLiaActivity.loadBottleImage(activity, vintageId, imageView, null);
        } else if (vintage != null) {
            activity.bindVintage(vintage);
        } else {
            activity.vintageProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<VintageBackend> call, Throwable t) {
        if (imageView == null && !activity.isFinishing()) {
            activity.vintageProgressBar.setVisibility(View.GONE);
        }
    }
}
