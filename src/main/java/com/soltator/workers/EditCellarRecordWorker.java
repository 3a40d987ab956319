/*
 * Pushes an edit of a cellar record to the server, first adding the wine on the server if the
 * local record has no server id. The input data supplies the local record key, vintage id, cellar
 * id, count, comment and a serialized date, and the date is sent as an ISO 8601 string. After a
 * successful update the returned cellar row is stored locally and events announce the change. A
 * network failure makes the job retry, and a missing local record fails it.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import holders.CellarSyncedEvent;
import app.holders.IdPairParams;
import events.UserVintageUpdatedEvent;

import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Date;

import app.ui2.ColorUtils;
import app.ui2.UserVintageUtils;

import soltator.database.DatabaseHelper;

public class EditCellarRecordWorker extends ConnectedWorker {

    public EditCellarRecordWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        Data data = getInputData();
        Date value = (Date) deserialize(data.getByteArray("date"));
        long local_user_vintage_id = data.getLong("local_user_vintage_id", -1);
        long vintage_id = data.getLong("vintage_id", -1);
        long cellarId = data.getLong("cellar_id", -1);
        int count = data.getInt("count", -1);
        String comment = data.getString("comment");

        String date = ColorUtils.getISO8601Date(value);

        UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(local_user_vintage_id);

        // A local record that no longer exists cannot be synced, so the job fails instead of
        // retrying.
        if (userVintage == null)
            return new ListenableWorker.Result.Failure();

        try {
            boolean didAddWine = false;
            // A null server id means the wine exists only locally, so it is added on the server
            // first with its place, label scan id, price and personal note.
            if (userVintage.getId() == null) {
                Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
                Long scanId = userVintage.getLabelScan() != null ? userVintage.getLabelScan().getId() : null;
                Response<UserVintageBackend> addWineResponse = restInterface.addWine(
                        ApiClient.getInstance().getUserId(),
                        vintage_id,
                        new AddWineBody(userVintage.getPlace(), scanId, price, userVintage.getPersonal_note())).execute();
                if (addWineResponse.isSuccessful()) {
                    UserVintageBackend userVintageBackend = addWineResponse.body();
                    // The server's record is saved under the existing local key and keeps the
                    // local review and drinking window; refresh() then reloads the entity so later
                    // reads see the server id.
                    userVintageBackend.setLocal_id(userVintage.getLocal_id());
                    userVintageBackend.setLocal_review(userVintage.getLocal_review());
                    userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                    UserVintageUtils.save(userVintageBackend);
                    userVintage.refresh();

                    // If the add is unsuccessful, the cellar update still runs, and the
                    // UserVintageUpdatedEvent below is posted only when no wine was added here.
                    didAddWine = true;
                }
            }

            Response<UserCellar> response;
            response = restInterface.updateCellarRecord(cellarId, date, count, comment).execute();
            if (response.isSuccessful()) {
                UserCellar body = response.body();
                // The stored cellar row is keyed to vintage_id through local_cellar_id, and
                // IdPairParams pairs that vintage id with the local record key.
                body.setLocal_cellar_id(vintage_id);
                DatabaseHelper.getUserCellarDao().insertOrReplace(body);
                EventBus.getDefault().post(new IdPairParams(vintage_id, userVintage.getLocal_id()));
            }

            ConnectedWorker.postEvent(new CellarSyncedEvent());
            if (!didAddWine) {
                EventBus.getDefault().post(new UserVintageUpdatedEvent(userVintage.getLocal_id()));
            }
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        return new ListenableWorker.Result.Success();
    }
}
