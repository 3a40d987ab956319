/*
 * Handles the server's answer when a user vintage is fetched: merges it with any local copy,
 * stores it, makes sure a label scan is stored, then opens the vintage through
 * NotificationIntents. Every failed call and unsuccessful response falls back to openVintageById
 * with the original id, and throwables from failed calls are sent to Crashlytics. Each callback
 * first returns if the activity is finishing, so nothing is written or opened once the screen is
 * closing.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.NotificationsAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import labelscan.LabelScanManager;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.workers.EditDrinkingWindowWorker;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;

public final class VintageSyncCallback implements Callback<UserVintageBackend> {

    public final long vintageId;
    public final View view;
    public final NotificationsAdapter.NotificationsListener callback;
    public final FragmentActivity activity;

    public VintageSyncCallback(long vintageId, ImageView view, FragmentActivity activity, NotificationsAdapter.NotificationsListener callback) {
        this.activity = activity;
        this.vintageId = vintageId;
        this.view = view;
        this.callback = callback;
    }

    /**
     * Fetches the label only when the backend object has no label scan; otherwise the stored
     * vintage is opened directly with no further request.
     */
    public final void loadLabelAndBind(final UserVintageBackend vintageBackend, UserVintage vintage) {
        if (vintageBackend.getLabelScan() == null) {
            network2.ApiClient.getApi().getLabel(vintageBackend.label_id).enqueue(new Callback<LabelScanBackend>() {
                @Override
                public final void onFailure(Call<LabelScanBackend> call, Throwable t2) {
                    // A finishing activity drops the label result entirely, including the database
                    // writes.
                    if (activity.isFinishing()) return;

                    NotificationIntents.openVintageById(vintageId, view, activity, callback);
                    FirebaseCrashlytics.getInstance().recordException(t2);
                }

                @Override
                public final void onResponse(Call<LabelScanBackend> call, Response<LabelScanBackend> apiResponse) {
                    if (activity.isFinishing()) return;

                    if (apiResponse.isSuccessful()) {
                        // A failed label fetch still leaves the vintage with a label scan, a new
                        // one marked MatchStatus.None, so it is not missing later.
                        vintageBackend.setLocal_label_id(LabelScanManager.saveLabelScan(apiResponse.body()));
                    } else {
                        vintageBackend.setLabelScan(LabelScanManager.createLabelScan(CoreApplication.getInstance(), null, MatchStatus.None));
                    }

                    // update writes the backend entity's row and detach removes it from the
                    // identity scope, so later loads by id go to the database instead of reusing
                    // this object.
                    vintageBackend.update();
                    DatabaseHelper.getUserVintageDao2().detach(vintageBackend);
                    NotificationIntents.openVintageById(vintageId, view, activity, callback);
                }
            });
        } else {
            NotificationIntents.openVintage(vintage, activity, view, callback);
        }
    }

    @Override
    public final void onFailure(Call<UserVintageBackend> call, Throwable t2) {
        if (activity.isFinishing()) return;

        // Fallback
        NotificationIntents.openVintageById(vintageId, view, activity, callback);
        FirebaseCrashlytics.getInstance().recordException(t2);
    }

    @Override
    public final void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> apiResponse) {
        if (activity.isFinishing()) return;

        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
            UserVintageBackend vintageBackend = apiResponse.body();

            // where Id == vintageId
            QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // unique returns null when no row has this server id and fails if several do.
            queryBuilder.where(UserVintageDao.Properties.Id.eq(vintageId), new WhereCondition[0]);
            UserVintage vintage = (UserVintage) queryBuilder.unique();

            if (vintage != null) {
                // Local-only values are carried from the stored row onto the server copy, and
                // reusing the local id keeps saving on the same row.
                vintageBackend.setLocal_id(vintage.getLocal_id());
                vintageBackend.setPersonal_note(vintage.getPersonal_note());
                vintageBackend.setLocal_price(vintage.getLocal_price());
                vintageBackend.setLocal_review(vintage.getLocal_review());
                vintageBackend.setDrinkingWindow(vintage.getDrinkingWindow());

                // Called before the save, while the stored row still holds its earlier values.
                EditDrinkingWindowWorker.syncDrinkingWindow(view.getContext(), vintage, vintageBackend);

                UserVintageUtils.saveAndRefresh(vintageBackend);
                // The stored object still holds pre-save values, and update writes every field, so
                // without this refresh the update below would overwrite the saved data; the second
                // refresh picks up the final row.
                vintage.refresh();
                vintage.setPlace(vintageBackend.getPlace());
                vintage.update();
                vintage.refresh();

                loadLabelAndBind(vintageBackend, vintage);
            } else {
                // With no local row, the server copy is saved as is, then the row is queried again
                // so loadLabelAndBind gets the persisted UserVintage.
                UserVintageUtils.save(vintageBackend);
                queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder.where(UserVintageDao.Properties.Id.eq(vintageId), new WhereCondition[0]);
                vintage = (UserVintage) queryBuilder.unique();
                loadLabelAndBind(vintageBackend, vintage);
            }

        } else {
            // An unsuccessful status or empty body opens by id without recording an error.
            NotificationIntents.openVintageById(vintageId, view, activity, callback);
        }
    }
}
