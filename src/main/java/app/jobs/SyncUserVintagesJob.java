/*
 * Pulls the current user's changed user-vintages from the server page by page, merges them into
 * the local database, and reports a complete or incomplete sync on the EventBus. It stops at once
 * while the job manager reports any queued jobs. Each page carries the timestamp and the excluded
 * ids for the next request. The timestamp is saved to preferences after every page, so a later run
 * continues from there. Entries deleted on the server are removed locally. Other entries are
 * merged with their local row, so fields the server leaves null keep their local values.
 */
package app.jobs;

import android.os.Looper;

import retrofit2.Response;
import app.analytics.ConfigProvider;
import holders.UserVintagesSyncIncompleteEvent;
import holders.UserVintagesSyncCompleteEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util.ViewFinder;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.jsonModels.UserChangeLog;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import app.ui2.UserVintageUtils;
import soltator.database.DatabaseHelper;

public final class SyncUserVintagesJob extends BaseJob {

  public SyncUserVintagesJob() {
    super(createParams());
  }

  private static com.birbit.android.jobqueue.Params createParams() {
    com.birbit.android.jobqueue.Params params = new com.birbit.android.jobqueue.Params(1);
    // Priority 1, grouped by class name, and the job needs a network connection.
    params.groupBy(SyncUserVintagesJob.class.getSimpleName());
    params.requireNetwork();
    return params;
  }

  @Override
  public final void onRun() throws Throwable {
    com.birbit.android.jobqueue.JobManager jobManager = ((ConfigProvider) ViewFinder.get(getApplicationContext(), ConfigProvider.class)).getJobManager();
    // Synchronous count of the jobs still queued in the job manager (throws on the main thread
    // and on the job manager's own thread)
    Integer pendingJobCount = jobManager.count();
    // When count is above zero, the sync posts incomplete and returns without touching the
    // database.
    if (pendingJobCount.intValue() > 0) {
      EventBus.getDefault().post(new UserVintagesSyncIncompleteEvent());
      return;
    }

    // Detaching clears the DAO's cached entities, so the queries below read rows as they are
    // stored.
    DatabaseHelper.getUserVintageDao2().detachAll();
    // The preference holds milliseconds and the API takes seconds, so 5000 ms becomes 5. With no
    // stored value, the current time is used, so only changes from now on are requested.
    long lastfetchTimeStamp =
        CoreApplication.instance.getPreferences().getLong("pref_key_last_modified", System.currentTimeMillis()) / 1000;
    List<Long> nextPageExcludeIds = null;
    // A timestamp of 0 marks the end of paging; a failed response or a null body breaks out of the
    // loop and reports incomplete.
    while (lastfetchTimeStamp != 0) {
      Response response =
          network2.ApiClient.getApi().getChangedUserVintages(CoreApplication.getCurrentUserId(), lastfetchTimeStamp, nextPageExcludeIds).execute();

      if (!response.isSuccessful()) {
        break;
      }

      UserChangeLog userChangeLog = (UserChangeLog) response.body();
      if (userChangeLog == null) {
        break;
      }
      // A missing next-page timestamp becomes 0, which ends the loop after this page is processed.
      lastfetchTimeStamp = userChangeLog.nextPageTimestamp == null ? 0 : Long.parseLong(userChangeLog.nextPageTimestamp);
      nextPageExcludeIds = userChangeLog.nextPageExcludeIds;
      List<UserVintageBackend> userVintages = userChangeLog.userVintageBackendList;
      if (userVintages != null) {
        for (UserVintageBackend uv : userVintages) {
          if (uv != null) {
            PlaceBackend place = uv.scan_location;
            // A server-side deletion removes the local row with that server id and records a
            // non-fatal report; deleted entries are never saved.
            if (uv.deleted_at != null) {
              uv.getId();
              QueryBuilder deletedQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
              deletedQuery.where(UserVintageDao.Properties.Id.eq(uv.getId()), new WhereCondition[0]);
              UserVintage existingUserVintage = (UserVintage) deletedQuery.unique();
              if (existingUserVintage != null) {
                FirebaseCrashlytics.getInstance().log("UpdateMyWinesJob");
                FirebaseCrashlytics.getInstance().recordException(new Throwable("User Vintage was deleted from local DB: " + existingUserVintage.getId()));
                existingUserVintage.delete();
              }
              continue;
            }
            // Entries without a server id are skipped.
            if (uv.getId() != null) {
              LabelScan existingScan = null;
              // Presence is tested on label_scan's own id, while the local scan row is looked up
              // and created under label_id before its statuses are copied over.
              if (uv.label_scan != null && uv.label_scan.getId() != null) {
                QueryBuilder scanQuery = DatabaseHelper.getLabelScanDao2().queryBuilder();
                scanQuery.where(LabelScanDao.Properties.Id.eq(uv.label_id), new WhereCondition[0]);
                scanQuery.limit(1);
                existingScan = (LabelScan) scanQuery.unique();
                if (existingScan == null) {
                  existingScan = new LabelScan();
                  existingScan.setId(uv.label_id);
                  existingScan.setUser_vintage_id(uv.getId());
                  existingScan.setProcessing_id(uv.label_scan.getProcessing_id());
                  existingScan.setUser_id(CoreApplication.getCurrentUserId());
                  DatabaseHelper.getLabelScanDao2().insertOrReplace(existingScan);
                }
                existingScan.setMatch_status(uv.label_scan.getMatch_status());
                existingScan.setUpload_status(uv.label_scan.getUpload_status());
                existingScan.setMatch_message(uv.label_scan.getMatch_message());
                existingScan.update();
                // Links the user-vintage to the scan's local key so the save below keeps the
                // relation.
                uv.setLocal_label_id(existingScan.getLocal_id());
              }
              Place existingPlace = null;
              QueryBuilder userVintageQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
              userVintageQuery.where(UserVintageDao.Properties.Id.eq(uv.getId()), new WhereCondition[0]);
              userVintageQuery.limit(1);
              UserVintage existingUserVintage = (UserVintage) userVintageQuery.unique();
              // Reusing the local id makes the save overwrite the existing row. Each field the
              // server left null takes the local value, so, for example, a note stored only on the
              // device survives.
              if (existingUserVintage != null) {
                uv.setLocal_id(existingUserVintage.getLocal_id());
                if (uv.label_id == null) {
                  uv.setLocal_label_id(existingUserVintage.getLocal_label_id());
                }
                if (uv.getPersonal_note() == null) {
                  uv.setPersonal_note(existingUserVintage.getPersonal_note());
                }
                if (uv.price == null) {
                  uv.setLocal_price(existingUserVintage.getLocal_price());
                }
                if (uv.review == null) {
                  uv.setLocal_review(existingUserVintage.getLocal_review());
                }
                if (uv.drinking_window == null) {
                  uv.setDrinkingWindow(existingUserVintage.getDrinkingWindow());
                }
                // The old place is kept so it can be written back after the save when the response
                // has no scan location.
                existingPlace = existingUserVintage.getPlace();
              }
              UserVintageUtils.save(uv);

              UserVintage updatedEntity = DatabaseHelper.getUserVintageDao2().load(uv.getLocal_id());
              // Without a scan location in the response, the earlier place (null for a new entry)
              // is set on the reloaded entity and stored.
              if (place == null) {
                updatedEntity.setPlace(existingPlace);
                updatedEntity.update();
              }
            }
          }
        }
      }

      // On the last page, the current time is stored rather than a server timestamp, and
      // completion is posted.
      if (lastfetchTimeStamp == 0) {
        CoreApplication.instance.getPreferences().edit().putLong("pref_key_last_modified", System.currentTimeMillis()).apply();
        EventBus.getDefault().post(new UserVintagesSyncCompleteEvent());
        return;
      }
      // Stored back in milliseconds, so 5 becomes 5000, and the next run divides it again.
      CoreApplication.instance.getPreferences().edit().putLong("pref_key_last_modified", lastfetchTimeStamp * 1000).apply();
    }
    // Reached when a page request fails, when a page has no body, or when the stored value is
    // below 1000 ms so the loop never runs.
    EventBus.getDefault().post(new UserVintagesSyncIncompleteEvent());
  }
}
