/*
 * Fetches a user's taste data while blocking. prefetchUserData first counts the user's locally
 * stored reviews and sends that count with the style, region and grape requests, then requests the
 * preference profile. Each successful body is passed to its helper in app.ui2. The four requests
 * run one after another on the calling thread through execute(). Each sits in its own try block,
 * so a failure is logged and the later steps still run. The constructor hands a UiRunnable to
 * TaskExecutor.runOnce.
 */
package app.ixdatix;

import retrofit2.Response;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import network2.ApiClient;

import soltator.database.DatabaseHelper;

import app.elbevik.ui.UiRunnable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;
import executors.TaskExecutor;

import app.ui2.RegionSync;
import app.ui2.UserRatedGrapeSaver;
import app.ui2.UserWinePreferenceSync;
import app.ui2.UserWineStyleSync;

public final class UserDataPrefetchViewModel extends ViewModel {
    public static final int defaultValue = 0;
    public final MutableLiveData<Void> completion = new MutableLiveData<>();

    public UserDataPrefetchViewModel(SavedStateHandle state) {
        TaskExecutor.runOnce(new UiRunnable(this, 4));
    }

    // Loads the user's styles, regions, grapes and taste profile from the server and stores them locally.
    public static void prefetchUserData(long userId) {
        // The review count is read once, before any request. All three rated-data requests send
        // it; for example, 12 stored reviews sends 12 with styles, regions and grapes.
        QueryBuilder reviewWhere = DatabaseHelper.getReviewDao2().queryBuilder();
        WhereCondition userCondition = ReviewDao.Properties.UserId.eq(userId);
        reviewWhere.where(userCondition, new WhereCondition[0]);
        long reviewCount = reviewWhere.count();
        try {
            ApiClient.getInstance();
            // execute() blocks until the response arrives, so this method must run off the Android
            // main thread, where network calls are refused.
            Response response = ApiClient.getService().getUserStyles(userId, reviewCount).execute();
            if (response.isSuccessful()) {
                UserWineStyleSync.saveStyles(userId, (List) response.body());
            }
        } catch (Throwable t) {
            Log.e("e", "Throwable", t);
        }
        try {
            ApiClient.getInstance();
            Response response = ApiClient.getService().getUserRatedRegions(userId, reviewCount).execute();
            // An unsuccessful status is skipped without logging; only thrown exceptions are
            // logged.
            if (response.isSuccessful()) {
                RegionSync.replaceUserRatedRegions(userId, (List) response.body());
            }
        } catch (Exception e4) {
            Log.e("e", "Exception", e4);
        }
        try {
            ApiClient.getInstance();
            Response response = ApiClient.getService().getUserRatedGrapes(userId, reviewCount).execute();
            if (response.isSuccessful()) {
                UserRatedGrapeSaver.replaceUserRatedGrapes(userId, (List) response.body());
            }
        } catch (Exception e10) {
            Log.e("e", "Exception", e10);
        }
        try {
            ApiClient.getInstance();
            Response response = ApiClient.getService().getWinePreferenceProfile(userId).execute();
            if (response.isSuccessful()) {
                // The import has its own try, so a failure while storing the profile is logged
                // apart from a failure of the request itself.
                try {
                    UserWinePreferenceSync.importProfile(userId, (WinePreferenceProfileBackend) response.body());
                } catch (Exception e12) {
                    Log.e("e", "Exception", e12);
                }
            }
        } catch (Exception e11) {
            Log.e("e", "Exception", e11);
        }
    }
}
