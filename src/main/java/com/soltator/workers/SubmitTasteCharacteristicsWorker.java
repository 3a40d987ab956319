/*
 * Uploads the taste structure a user gave for a vintage, first making sure the user's local
 * vintage exists on the server. It loads the UserVintage by local id. If that record has no server
 * id, it adds the wine with place, label scan id, price and personal note. It then saves the
 * returned record with the local id, review and drinking window carried over and refreshes the
 * entity. The structure is posted only when a server id is present. I/O errors in either call
 * retry.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.requestbodies.AddWineBody;
import com.soltator.requestbodies.Price;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import java.io.IOException;

import app.ui2.UserVintageUtils;

import soltator.database.DatabaseHelper;

public class SubmitTasteCharacteristicsWorker extends ConnectedWorker {

    /** @noinspection RedundantConstructor */
    public SubmitTasteCharacteristicsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public final Result performWork() {
        long vintageId = getInputData().getLong("vintage id", -1);
        long userVintageLocalId = getInputData().getLong("local user vintage id", -1);
        TasteCharacteristics.Structure body = (TasteCharacteristics.Structure) deserialize(getInputData().getByteArray("body"));
        // Missing ids read as -1 and a missing body deserializes to null, and any of these fails
        // the work permanently.
        if (vintageId == -1 || userVintageLocalId == -1 || body == null)
            return Result.failure();
        UserVintage userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageLocalId);
        // A null server id marks a vintage that so far exists only on the device.
        if (userVintage != null && userVintage.getId() == null) {
            Response<UserVintageBackend> userVintageResp = null;
            // The price is sent only when a local price is set, and null otherwise.
            Price price = userVintage.getLocal_price() != null ? new Price(userVintage.getLocal_price()) : null;
            // A vintage stored without a label scan sends no label id.
            AddWineBody addWineBody = new AddWineBody(userVintage.getPlace(), userVintage.getLabelScan() != null ? userVintage.getLabelScan().getId() : null, price, userVintage.getPersonal_note());
            try {
                ApiClient.getInstance().getClass();
                SoltatorGoRestInterface restInterface = ApiClient.getRestInterface();
                ApiClient.getInstance().getClass();
                userVintageResp = restInterface.addWine(ApiClient.getUserId(), vintageId, addWineBody).execute();
            } catch (IOException ignored) {
                return Result.retry();
            }
            // If the add fails with an HTTP error, the id stays null, the structure step below is
            // skipped and the work ends as success.
            if (userVintageResp != null && userVintageResp.isSuccessful()) {
                UserVintageBackend userVintageB = userVintageResp.body();
                // The server reply has no local fields, so the local id, review and drinking
                // window are copied in before saving.
                userVintageB.setLocal_id(userVintage.getLocal_id());
                userVintageB.setLocal_review(userVintage.getLocal_review());
                userVintageB.setDrinkingWindow(userVintage.getDrinkingWindow());
                UserVintageUtils.save(userVintageB);
                // refresh reloads the entity from the database before the server-id check below.
                userVintage.refresh();
            }
        }

        // A vintage that no longer exists locally, or that still has no server id, sends nothing
        // and ends as success.
        if (userVintage != null && userVintage.getId() != null)
            try {
                ApiClient.getInstance().getClass();
                ApiClient.getRestInterface().createUserVintageStructure(userVintage.getId(), body).execute();
            } catch (IOException e) {
                return Result.retry();
            }
        return Result.success();
    }
}
