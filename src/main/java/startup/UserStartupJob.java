package startup;

import android.util.Log;

import app.campaign.SyncManager;
import app.ui2.DateFormats;
import app.jobs.BaseJob;

import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.DownloadPriceAvailabilityWorker;
import com.soltator.workers.LoadCompetitionsWorker;
import com.soltator.workers.LoadServerDataWorker;
import com.soltator.workers.LoadWineCriticsWorker;

import network2.ApiClient;

import retrofit2.Response;

/**
 * Queued when the app starts with a signed-in user: fetches that user from the backend and saves
 * it, so the stored profile follows changes made elsewhere. A failed fetch leaves the stored user.
 * Then starts the start-up sync: the reference data (countries, grapes, styles, ...), the critics,
 * the competitions, the prices of the user's wines, and the user's wines and statistics.
 */
public final class UserStartupJob extends BaseJob {
    private static final String TAG = "UserStartupJob";

    public UserStartupJob() {
        super(1, TAG);
    }

    @Override
    public void onRun() throws Throwable {
        Response<UserBackend> response = getRestInterface().getUser(null).execute();
        if (response.isSuccessful() && response.body() != null) {
            ApiClient.saveUser(response.body());
            DateFormats.updateUser(response.body());
        } else {
            Log.w(TAG, "Fetching the user failed: " + response.code());
        }
        LoadServerDataWorker.Scheduler.INSTANCE.enqueue(getApplicationContext());
        ConnectedWorker.enqueueReplace("LoadWineCriticsWorker", LoadWineCriticsWorker.class);
        ConnectedWorker.enqueueReplace("LoadCompetitionsWorker", LoadCompetitionsWorker.class);
        ConnectedWorker.enqueueReplace("DownloadPriceAvailabilityWorker", DownloadPriceAvailabilityWorker.class);
        SyncManager.getInstance().start();
    }
}
