/*
 * Fetches the cellar history for one vintage from the API and mirrors it into the local database,
 * then posts the vintage id on the default EventBus. The response is saved as a cellar-history row
 * tagged with the vintage. The current user's user-vintage rows for that vintage get its available
 * count. The vintage's cellar entries are replaced by the returned history list. When the response
 * is not successful, nothing is written and nothing is posted.
 */
package app.jobs;

import android.database.sqlite.SQLiteConstraintException;

import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;
import app.holders.LongWrapper;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import app.ui.AppHelpers;
import soltator.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CellarHistoryBackend;

import java.util.List;

public final class CellarActionJob extends BaseJob {

  public final long vintageId;

  public CellarActionJob(Vintage v) {
    // Priority 2 and a tag made from the class's simple name go to the BaseJob constructor.
    super(2, CellarActionJob.class.getSimpleName());
    vintageId = v.getId();
  }

  @Override
  public final void onRun() throws Throwable {
    Response apiResponse =
        network2.ApiClient.getApi().getCellarAction(vintageId).execute();
    if (apiResponse.isSuccessful()) {
      CellarHistoryBackend cellarHistory = (CellarHistoryBackend) apiResponse.body();
      // The available count is read once here and reused by the count update near the end of the
      // method.
      int available = cellarHistory.getAvailable();
      // The vintage id is stamped on the response before saving so the stored history row can be
      // found by vintage.
      cellarHistory.setVintage_id(vintageId);
      DatabaseHelper.getCellarHistoryDao2().insertOrReplace(cellarHistory);

      // A negative count skips this update and the loop at the end.
      if (cellarHistory.getAvailable() >= 0) {
        QueryBuilder userVintagesQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // Selects rows that both pass the current-user condition from getCurrentUserEntity and
        // point at this vintage.
        userVintagesQuery.where(
          AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
          new WhereCondition[] {UserVintageDao.Properties.Vintage_id.eq(vintageId)}
        );

        for (UserVintage uv : (List<UserVintage>) userVintagesQuery.list()) {
          uv.setCellar_count(cellarHistory.getAvailable());
          uv.update();
        }
      }

      List<UserCellar> userCellars = cellarHistory.history;
      QueryBuilder userCellarsQuery = DatabaseHelper.getUserCellarDao2().queryBuilder();
      userCellarsQuery.where(UserCellarDao.Properties.Local_cellar_id.eq(vintageId), new WhereCondition[0]);
      // Every existing entry for this vintage is deleted before the new list goes in, so entries
      // missing from the response disappear; a null or empty history leaves the vintage with no
      // entries at all.
      userCellarsQuery.buildDelete().executeDeleteWithoutDetachingEntities();
      if (userCellars != null && !userCellars.isEmpty()) {
        for (UserCellar userCellar : userCellars) {
          // Each entry is tied to the vintage through its local cellar id, so the delete above
          // finds it on the next run.
          userCellar.setLocal_cellar_id(vintageId);
          try {
            DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
          } catch (SQLiteConstraintException e) {
            DatabaseHelper.getUserCellarDao2().delete(userCellar);
            DatabaseHelper.getUserCellarDao2().insertOrReplace(userCellar);
          }
        }
      }

      QueryBuilder userVintagesQuery = DatabaseHelper.getUserVintageDao2().queryBuilder();
      userVintagesQuery.where(
        AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
        new WhereCondition[] {UserVintageDao.Properties.Vintage_id.eq(vintageId)}
      );

      // A negative available count, for example -1, leaves every matching user-vintage's cellar
      // count unchanged.
      if (available >= 0) {
        for (UserVintage uv : (List<UserVintage>) userVintagesQuery.list()) {
          uv.setCellar_count(available);
          uv.update();
        }
      }

      // Posted whenever the request succeeded, even if no row changed, so listeners can refresh
      // this vintage.
      EventBus.getDefault().post(new LongWrapper(vintageId));
    }
  }
}
