/*
 * Retrofit callback that attaches reviews fetched per vintage id to the matches the
 * WineListResultActivity is showing. On a successful response it walks activity.displayedMatches
 * and copies each matching list into activity.extraParams under the vintage id. HTTP errors and
 * network failures store nothing.
 */
package app.ui;

import com.soltator.activities.WineListResultActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewsLoadCallback implements Callback<Map<java.lang.Long, java.util.List<com.soltator.restmanager.vivinomodels.ReviewBackend>>> {
   public ReviewsLoadCallback(WineListResultActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Call<Map<java.lang.Long, java.util.List<com.soltator.restmanager.vivinomodels.ReviewBackend>>> call, Response<Map<java.lang.Long, java.util.List<com.soltator.restmanager.vivinomodels.ReviewBackend>>> response) {
      if (response.isSuccessful()) {
         // The body can be null, which is checked inside the loop, so a null body stores nothing.
         Map<java.lang.Long, java.util.List<com.soltator.restmanager.vivinomodels.ReviewBackend>> map = response.body();
         WineListResultActivity activity = this.activity;
         Iterator iter = activity.displayedMatches.iterator();

         // Store the loaded reviews for every displayed match that has a vintage
         while(iter.hasNext()) {
            MenuScanMatch<? extends Vintage> match = (MenuScanMatch<? extends Vintage>)iter.next();
            // Matches without a vintage, or whose vintage id is not a key, are skipped and keep
            // any earlier entry. For example, with displayed vintage ids 5 and 9 and a body of {5:
            // [r1]}, only 5 maps to [r1].
            if (match != null && match.getVintage() != null && map != null && map.containsKey(match.getVintage().getId())) {
               List<ReviewBackend> reviews = (List)map.get(match.getVintage().getId());
               activity.extraParams.put(match.getVintage().getId(), reviews);
            }
         }

      }
   }

   /**
    * Leaves extraParams as it was.
    */
   @Override
   public final void onFailure(Call<Map<java.lang.Long, java.util.List<com.soltator.restmanager.vivinomodels.ReviewBackend>>> call, Throwable t) {
   }

   public final WineListResultActivity activity;
}
