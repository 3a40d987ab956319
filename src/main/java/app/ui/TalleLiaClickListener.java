package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.VintageDetailsLoadCallback;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.retrofit.TopListInclude;

import java.util.Random;

import app.ui2.SearchSource;
import model.VintageUtils;

import soltator.database.DatabaseHelper;

public final class TalleLiaClickListener implements View.OnClickListener {
    public final TalleLiaActivity activity;
    public final boolean requireBuyable;
    public final Vintage vintage;

    public TalleLiaClickListener(TalleLiaActivity activity, Vintage vintage, boolean requireBuyable) {
        this.activity = activity;
        this.vintage = vintage;
        this.requireBuyable = requireBuyable;
    }

    @Override
    public final void onClick(View v) {
        Random random = TalleLiaActivity.random;
        TalleLiaActivity activity = this.activity;
        activity.getClass();
        long id = this.vintage.getId();
        ImageView imageView = activity.bottleImage;
        SearchSource source = SearchSource.SHOW_ALL_BUYING_OPTIONS;
        // The local database is checked first; the server is asked only when the branch below
        // needs it.
        Vintage loadedVintage = DatabaseHelper.getVintageDao().load(id);
        // Fetch the vintage from the server when it is not stored locally or lacks the required price
        if (loadedVintage == null || (this.requireBuyable && VintageUtils.getPrice(loadedVintage) == null)) {
            // The request passes the stored "pref_key_state" preference. VintageDetailsLoadCallback
            // receives the id and image view to finish the image load.
            activity.apiService.getVintageDetails(String.valueOf(id), true, TopListInclude.reference, true, null, null, activity.preferences.getString("pref_key_state", null)).enqueue(new VintageDetailsLoadCallback(activity, id, imageView));
        } else {
            // Only the local path passes the SHOW_ALL_BUYING_OPTIONS source.
            TalleLiaActivity.loadBottleImage(activity, id, imageView, source);
        }
    }
}
