/*
 * Retrofit callback that loads the bottle image for wineId into imageView once a vintage request
 * finishes. A successful response is first saved through VintageUtils.saveVintage, so the image
 * load follows the save. A failure or an unsuccessful response goes straight to the image load.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.TalleLiaActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import app.ui2.SearchSource;
import model.VintageUtils;

public final class TalleLiaBottleImageCallback implements Callback<VintageBackend> {
   public final FragmentActivity activity;
   public final long wineId;
   public final ImageView imageView;
   public final View view;
   public final SearchSource source;

   public TalleLiaBottleImageCallback(TalleLiaActivity activity, long wineId, ImageView imageView) {
      // The source is fixed to SHOW_ALL_BUYING_OPTIONS for every instance.
      SearchSource source = SearchSource.SHOW_ALL_BUYING_OPTIONS;
      // This constructor leaves view null, so the hide steps in both callbacks do nothing for
      // instances built here.
      this.view = null;
      this.activity = activity;
      this.wineId = wineId;
      this.imageView = imageView;
      this.source = source;
   }

   @Override
   public final void onFailure(Call<VintageBackend> call, Throwable error) {
      View view = this.view;
      if(view != null) {
         view.setVisibility(View.GONE);
      }

      SearchSource source = this.source;
      // On failure the bottle image load still runs.
      TalleLiaActivity.loadBottleImage(this.activity, this.wineId, this.imageView, source);
   }

   @Override
   public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
      View view = this.view;
      if(view != null) {
         view.setVisibility(View.GONE);
      }

      // Only a 2xx response body is saved, and the second argument to saveVintage is false.
      if(response.isSuccessful()) {
         VintageUtils.saveVintage(response.body(), false);
      }

      ImageView imageView = this.imageView;
      SearchSource source = this.source;
      TalleLiaActivity.loadBottleImage(this.activity, this.wineId, imageView, source);
   }
}
