/*
 * Records on the server that the user is interested or uninterested in one wine object, then
 * optionally removes the matching local preference. Input holds the object id, plus the
 * ObjectTypeId and WinePreferenceGroup as serialized bytes. performWork adds one entry to that
 * group's list in a WinePreferenceForm, posts it, and imports the returned profile through
 * UserWinePreferenceSync. When "delete existing" is true, it looks up local preferences for the
 * same object and hands one to DeleteWinePreferenceWorker with REPLACE. I/O errors retry. An HTTP
 * error ends as success with no local change.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;

import network2.ApiClient;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.work.ExistingWorkPolicy;

import app.ui2.UserWinePreferenceSync;

import soltator.database.DatabaseHelper;

public class SendWinePreferenceWorker extends ConnectedWorker {

    /** @noinspection RedundantConstructor */
    public SendWinePreferenceWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * The labels and values are joined with no separators, so object id 12 adds "object id12". The
     * enum parts appear as their toString text.
     */
    public static String buildQueueKey(ObjectTypeId objectTypeId, long objectId, WinePreferenceGroup winePreferenceGroup) {
        return "queue_wine_prefobject id" + objectId + "object type id" + objectTypeId + "wine preference group" + winePreferenceGroup;
    }

    @NonNull
    @Override
    public final Result performWork() {
        long objectId = getInputData().getLong("object id", -1);
        ObjectTypeId objectTypeId = (ObjectTypeId) deserialize(getInputData().getByteArray("object type id"));
        WinePreferenceGroup winePreferenceGroup = (WinePreferenceGroup) deserialize(getInputData().getByteArray("wine preference group"));
        // A missing id reads as -1 and missing enum bytes deserialize to null, and either one
        // fails the work permanently.
        if (objectId == -1 || objectTypeId == null || winePreferenceGroup == null)
            return Result.failure();
        WinePreferenceForm winePreference = new WinePreferenceForm();
        // Any group other than these two leaves both lists null, so the form is sent with no
        // entry.
        switch (winePreferenceGroup) {
            case INTERESTED:
                winePreference.interested = new ArrayList<>();
                winePreference.interested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                break;

            case UNINTERESTED:
                winePreference.uninterested = new ArrayList<>();
                winePreference.uninterested.add(new UserWinePreferenceBasicBackend(objectTypeId, objectId));
                break;
        }
        Response<WinePreferenceProfileBackend> response;
        try {
            ApiClient.getInstance().getClass();
            // The form is posted under CoreApplication's current user id, and the reply is
            // imported under that same id.
            response = ApiClient.getRestInterface().createWinePreference(CoreApplication.getCurrentUserId(), winePreference).execute();
        } catch (IOException e) {
            return Result.retry();
        }
        if (response.isSuccessful()) {
            WinePreferenceProfileBackend body = response.body();
            UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), body);
            // "delete existing" is read only after a successful reply and defaults to false, so a
            // failed request never removes a local preference.
            boolean deleteExisting = getInputData().getBoolean("delete existing", false);
            if (deleteExisting) {
                QueryBuilder listQueryBuilder = DatabaseHelper.getUserWinePreferenceDao2().queryBuilder();
                WhereCondition typeCondition = UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId);
                WhereCondition[] idConditions = {UserWinePreferenceDao.Properties.ObjectId.eq(objectId)};
                // Rows must match both the object type and the object id.
                listQueryBuilder.where(typeCondition, idConditions);
                List<UserWinePreference> list = listQueryBuilder.list();
                // Prefer a declared preference, otherwise take the first one
                UserWinePreference uwp = null;
                if (list != null && !list.isEmpty()) {
                    uwp = list.get(0);
                    for (UserWinePreference uwpListItem : list)
                        if (TypeOf.DECLARED.equals(uwpListItem.getTypeOf())) {
                            uwp = uwpListItem;
                            break;
                        }
                }
                // Only one row per run is handed on, so further rows for the same object stay. For
                // example, if three rows match and the second is DECLARED, the second is deleted.
                // With no DECLARED row, the first is deleted.
                if (uwp != null)
                    DeleteWinePreferenceWorker.deletePreference(uwp, ExistingWorkPolicy.REPLACE);
            }
        }
        return Result.success();
    }
}
