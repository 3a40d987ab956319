/*
 * Collects grape ids from a vintages response, then builds the EditYourSelectionActivity adapter
 * from the stored style, region and grape ids. Both outcomes hide the progress indicator and call
 * initAdapter, so the screen is filled even when the request fails, just without the extra grapes.
 */
package app.elbevik.ui;

import com.soltator.elbevik.activities.EditYourSelectionActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VintageGrapesCallback implements Callback<Map<String, VintageBackend>> {
   public final EditYourSelectionActivity activity;

   public VintageGrapesCallback(EditYourSelectionActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Call<Map<String, VintageBackend>> call, Throwable t) {
      int unset = EditYourSelectionActivity.UNSET_POSITION;
      EditYourSelectionActivity activity = this.activity;
      activity.setProgressVisible(false);
      EditYourSelectionActivity.initAdapter(activity, activity.styleIds, activity.regionIds, activity.grapeIds);
   }

   @Override
   public final void onResponse(Call<Map<String, VintageBackend>> call, Response<Map<String, VintageBackend>> response) {
      int unset = EditYourSelectionActivity.UNSET_POSITION;
      EditYourSelectionActivity activity = this.activity;
      activity.setProgressVisible(false);
      // This local refers to the activity's own list, so the ids added below stay on the activity,
      // and a repeated response appends duplicates.
      ArrayList grapeIds = activity.grapeIds;
      if (response.isSuccessful()) {
         Map<String, VintageBackend> vintages = response.body();
         if (vintages != null) {
            // Map keys are ignored, and a vintage without a wine or with null grapes adds nothing.
            // Example: grapes [1,2] and [2] extend grapeIds by 1, 2, 2.
            for (VintageBackend vintage : vintages.values()) {
               WineBackend wine = vintage.wine;
               if (wine != null) {
                  List<Long> grapes = wine.grapes;
                  if (grapes != null) {
                     grapeIds.addAll(grapes);
                  }
               }
            }
         }
      }

      EditYourSelectionActivity.initAdapter(activity, activity.styleIds, activity.regionIds, grapeIds);
   }
}
