package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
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

import app.ui2.ColorUtils;
import app.ui2.UserVintageUtils;

import soltator.database.DatabaseHelper;

/**
 * Sends a cellar record (bottles added or drunk) that was stored locally to the server. If the
 * user vintage has no server id yet, the wine is added on the server first.
 */
public class AddCellarRecordWorker extends ConnectedWorker {

    public AddCellarRecordWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * The record must already be inserted locally (it is looked up by its row id). With
     * notifyVintage the worker also tells listeners of the user vintage once the record is on the
     * server. Records are sent one after another, in the order they were made.
     */
    public static void enqueue(UserCellar userCellar, UserVintage userVintage, boolean notifyVintage) {
        Data data = new Data.Builder()
                .putLong("local_cellar_record_id", userCellar.getId())
                .putLong("local_user_vintage_id", userVintage.getLocal_id())
                .putBoolean("notify_vintage", notifyVintage)
                .build();
        enqueue("queue_cellar", data, AddCellarRecordWorker.class, ExistingWorkPolicy.APPEND);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        Data data = getInputData();
        long recordId = data.getLong("local_cellar_record_id", -1);
        long localUserVintageId = data.getLong("local_user_vintage_id", -1);
        boolean notifyVintage = data.getBoolean("notify_vintage", false);

        UserCellar record = DatabaseHelper.getUserCellarDao().load(recordId);
        UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(localUserVintageId);
        // A record or vintage deleted meanwhile cannot come back on a retry.
        if (record == null || userVintage == null) {
            return new ListenableWorker.Result.Failure();
        }

        try {
            if (userVintage.getId() == null) {
                Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
                Long scanId = userVintage.getLabelScan() == null ? null : userVintage.getLabelScan().getId();
                Response<UserVintageBackend> addWineResponse = restInterface.addWine(
                        ApiClient.getInstance().getUserId(),
                        record.getLocal_cellar_id(),
                        new AddWineBody(userVintage.getPlace(), scanId, price, userVintage.getPersonal_note())).execute();
                if (!addWineResponse.isSuccessful() || addWineResponse.body() == null) {
                    return new ListenableWorker.Result.Retry();
                }
                UserVintageBackend userVintageBackend = addWineResponse.body();
                userVintageBackend.setLocal_id(userVintage.getLocal_id());
                userVintageBackend.setLocal_review(userVintage.getLocal_review());
                userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                UserVintageUtils.save(userVintageBackend);
                userVintage.refresh();
            }

            Response<UserCellar> response = restInterface.addCellarRecord(userVintage.getId(), record.getType(),
                    ColorUtils.getISO8601Date(record.getCreated_at()), record.getCount(), record.getComment()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return new ListenableWorker.Result.Retry();
            }
            // The local row gives way to the server's copy, which carries the server id.
            UserCellar body = response.body();
            body.setLocal_cellar_id(record.getLocal_cellar_id());
            DatabaseHelper.getUserCellarDao().delete(record);
            DatabaseHelper.getUserCellarDao().insertOrReplace(body);
            EventBus.getDefault().post(new IdPairParams(record.getLocal_cellar_id(), userVintage.getLocal_id()));
            ConnectedWorker.postEvent(new CellarSyncedEvent());
            if (notifyVintage) {
                EventBus.getDefault().post(new UserVintageUpdatedEvent(userVintage.getLocal_id()));
            }
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        return new ListenableWorker.Result.Success();
    }
}
