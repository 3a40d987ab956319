/*
 * Retrofit callback that, on a successful vintage response, sets that vintage on the selected
 * match of the wine list result screen.
 */
package app.ui;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.WineListResultActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public final class WineListVintageCallback implements Callback<VintageBackend> {
   public final WineListResultActivity activity;

   public WineListVintageCallback(WineListResultActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Call<VintageBackend> call, Throwable error) {
   }

   @Override
   public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
      if(response.isSuccessful()) {
         long id = response.body().getId();
         // Only a positive id becomes the selected match's vintage, named by the match's text.
         if(id > 0L) {
            WineListResultActivity activity = this.activity;
            activity.updateMatchVintage(id, activity.selectedMatch != null ? activity.selectedMatch.getText() : "");
         }
      }

   }
}
