/*
 * Retrofit callback that forwards the outcome of a wine-highlights request to
 * TalleLiaActivity.loadMerchantPrices, along with the wine and vintage ids fixed at construction.
 * Every outcome continues to that load: a successful response passes its body, while an HTTP error
 * or a network failure passes null.
 */
package app.ui;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HighlightsLoadCallback implements Callback<List<WineHighlightBackend>> {
   public HighlightsLoadCallback(TalleLiaActivity who, long wineId, long vintageId) {
      this.activity = who;
      this.wineId = wineId;
      this.vintageId = vintageId;
   }

   @Override
   public final void onResponse(Call<List<WineHighlightBackend>> call, Response<List<WineHighlightBackend>> response) {
      List<WineHighlightBackend> highlights;
      // isSuccessful holds only for 2xx codes. Other codes reach onResponse too, and their body is
      // dropped in favor of null.
      if (response.isSuccessful()) {
         highlights = (List) response.body();
      } else {
         highlights = null;
      }

      TalleLiaActivity.loadMerchantPrices(this.activity, this.wineId, this.vintageId, highlights);
   }

   @Override
   public final void onFailure(Call<List<WineHighlightBackend>> call, Throwable t) {
      TalleLiaActivity.loadMerchantPrices(this.activity, this.wineId, this.vintageId, (List)null);
   }

   public final TalleLiaActivity activity;
   public final long vintageId;
   public final long wineId;
}
