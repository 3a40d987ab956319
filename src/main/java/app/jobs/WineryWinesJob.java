/*
 * Fetches a winery's wines from the API and stores them with their winery id set. The request
 * passes onlyAvailable through and uses 0 as the last argument. All rows are written in one
 * transaction. A WineryWinesLoadedEvent or WineryJobFailedEvent tells listeners the outcome. The
 * same failure event is posted when the queue cancels the job.
 */
package app.jobs;

import soltator.database.DatabaseHelper;
import app.holders.WineryWinesLoadedEvent;
import app.util.ViewFinder;

import com.soltator.restmanager.vivinomodels.WineBackend;

import java.util.List;

/**
 * This job fetches the winery wines
 */
public final class WineryWinesJob extends BaseJob {
    public final long wineryId;
    public final boolean onlyAvailable;

    public WineryWinesJob(final long wineryId,boolean onlyAvailable) {
        super(2, WineryWinesJob.class.getSimpleName());
        this.wineryId = wineryId;
        this.onlyAvailable = onlyAvailable;
    }

    @Override
    public final void onCancel(int cancelReason, Throwable throwable) {
        // Cancellation reuses the failure event, so listeners treat it like a failed response.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WineryJobFailedEvent());
    }

    @Override
    public final void onRun() throws Throwable {
        final retrofit2.Response response=network2.ApiClient.getApi().getWineryWines(wineryId,onlyAvailable,0).execute();
        if (response.isSuccessful()){
            final List<WineBackend> wineBackends=(List<WineBackend>) response.body();
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                // Each wine is passed to d_2.S0, then given this winery id and written with
                // update().
                for (final WineBackend w : wineBackends) {
                    androidx.window.layout.d_2.S0(w, false);
                    w.setWinery_id(wineryId);
                    w.update();
                }
                // Marked successful only after all wines are written; an exception in the loop
                // makes endTransaction roll back every row.
                DatabaseHelper.setTransactionSuccessful();
            }finally {
                DatabaseHelper.endTransaction();
            }
            // WineryWinesLoadedEvent is handed on only after a successful request and once the transaction has
            // ended. Non-success responses post a WineryJobFailedEvent instead.
            org.greenrobot.eventbus.EventBus.getDefault().post(new WineryWinesLoadedEvent(wineryId));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new WineryJobFailedEvent());
        }
    }
}
