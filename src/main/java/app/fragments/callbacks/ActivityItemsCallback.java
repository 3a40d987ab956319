/*
 * Handles the response to a batch request for the activities of reviews, sent by the wine list's
 * scroll listener. Each returned item is stamped as a reviewed user vintage by the current user,
 * linked to its vintage through the map passed in, and saved to the activity feed. After a
 * successful response the batch's review ids stay in the fragment's pending list, so they are not
 * requested again. On failure or an error status they are taken out, so a later scroll stop can
 * ask again.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.jsonModels.ActivityItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui2.ActivityFeedSync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import user.util.UserUtils;

public final class ActivityItemsCallback implements Callback<Map<String, ActivityItem>> {
   public final WineListFragment fragment;
   // Maps review ids to the ids of their user vintages.
   public final Map objectIds;
   /**
    * The review ids sent in this request; these are the ones released from the fragment's pending
    * list when the request does not succeed.
    */
   public final List reviewIds;

   public ActivityItemsCallback(WineListFragment fragment, HashMap objectIds, ArrayList reviewIds) {
      this.fragment = fragment;
      this.objectIds = objectIds;
      this.reviewIds = reviewIds;
   }

   @Override
   public final void onFailure(Call<Map<String, ActivityItem>> call, Throwable error) {
      this.fragment.pendingReviewIds.removeAll(this.reviewIds);
   }

   @Override
   public final void onResponse(Call<Map<String, ActivityItem>> call, Response<Map<String, ActivityItem>> response) {
      Map objectIds = this.objectIds;
      if (response.isSuccessful()) {
         Map<String, ActivityItem> items = response.body();
         if (items != null) {
            for (Map.Entry<String, ActivityItem> entry : items.entrySet()) {
               // Each entry is handled on its own: a key that is not a number or a null item drops
               // only that entry, and the exception is reported to Crashlytics.
               try {
                  ActivityItem item = entry.getValue();
                  item.object_type = ActivityObjectType.user_vintage;
                  // Keys are review ids as text, so "42" becomes 42; if the map holds 42 → 7 the
                  // object id becomes vintage id 7, otherwise the item keeps the object id it
                  // arrived with.
                  long reviewId = Long.parseLong(entry.getKey());
                  if (objectIds.containsKey(reviewId)) {
                     item.object_id = (Long) objectIds.get(reviewId);
                  }

                  item.verb = ActivityVerb.reviewed;
                  if (UserUtils.currentUser() != null) {
                     item.subject_id = UserUtils.currentUser().getId();
                  }

                  ActivityFeedSync.saveActivity(item, null);
               } catch (Exception e) {
                  FirebaseCrashlytics.getInstance().recordException(e);
               }
            }
         }
      } else {
         this.fragment.pendingReviewIds.removeAll(this.reviewIds);
      }
   }
}
