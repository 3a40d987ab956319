/*
 * Fetches the current user from the server, stores it through ApiClient.updateUser and compares
 * the server's counts of user vintages, ratings and wishlist entries with counts from the local
 * database. Each mismatch is sent as an APP_AUDIT_REPORT analytics event; an unsuccessful response
 * does nothing.
 */
package app.jobs;

import analytics.Analytics;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.UserVintageQueries;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.restmanager.vivinomodels.UserBackend;

import app.ui2.UserVintageUtils;

import network2.ApiClient;

public final class SyncUserStatisticsJob extends BaseJob {

   public SyncUserStatisticsJob() {
      super(2, SyncUserStatisticsJob.class.getSimpleName());
   }

   @Override
   public final void onRun() throws Throwable {
      ApiClient.getInstance();
      // The request passes null to getUser, and the body is read only when the response is
      // successful.
      Response response = ApiClient.getService().getUser(null).execute();
      if(response.isSuccessful()) {
         UserBackend user = (UserBackend) response.body();
         ApiClient.updateUser(user);
         UserStatistics statistics = user.statistics;
         // Local vintages are counted for the current user id; the rating and wishlist counts come
         // from UserVintageQueries.
         int localVintages = UserVintageUtils.countByUser(CoreApplication.getCurrentUserId());
         int localRatings = UserVintageQueries.countReviewedUserVintages();
         int localWishlist = UserVintageQueries.countWishlistedVintages();

         // Any exception inside, such as a null server count failing on intValue, is swallowed,
         // and the comparisons after the failing one are skipped.
         try {
            if(localVintages != statistics.getUser_vintages_count().intValue()) {
               // Each count is followed by its label: 12 local against 14 on the server gives
               // "12user_vintages_count-local" and "14user_vintages_count-server".
               StringBuilder localText = new StringBuilder();
               localText.append(localVintages);
               localText.append("user_vintages_count-local");
               StringBuilder serverText = new StringBuilder();
               serverText.append(statistics.getUser_vintages_count());
               serverText.append("user_vintages_count-server");
               Analytics.getInstance().trackEvent(Analytics.Event.APP_AUDIT_REPORT, localText.toString(), serverText.toString());
            }

            if(localRatings != statistics.getRatings_count().intValue()) {
               StringBuilder localText1 = new StringBuilder();
               localText1.append(localRatings);
               localText1.append("ratings_count-local");
               StringBuilder serverText1 = new StringBuilder();
               serverText1.append(statistics.getRatings_count());
               serverText1.append("ratings_count-server");
               Analytics.getInstance().trackEvent(Analytics.Event.APP_AUDIT_REPORT, localText1.toString(), serverText1.toString());
            }

            if(localWishlist != statistics.getWishlist_count().intValue()) {
               StringBuilder localText2 = new StringBuilder();
               localText2.append(localWishlist);
               localText2.append("wishlist_count-local");
               StringBuilder serverText2 = new StringBuilder();
               serverText2.append(statistics.getWishlist_count());
               serverText2.append("wishlist_count-server");
               Analytics.getInstance().trackEvent(Analytics.Event.APP_AUDIT_REPORT, localText2.toString(), serverText2.toString());
            }

         } catch (Exception ignored) {
            ;
         }
      }
   }
}
