/*
 * Polls the server for label scans still waiting on recognition and merges the answers into the
 * local database. enqueueQueuedPositions serializes two lists into one unique job: local ids of
 * local scans and server scan ids. performWork reloads each scan and skips any whose status
 * needsProcessing treats as final. For the rest it calls fetchLabelScan, which gets the scan by
 * server id, or by processing id when there is none, and saves it. When the scan is tied to a user
 * vintage, it refreshes that vintage and keeps the local-only fields. All fetched scans go out
 * together in one LabelScanListNormalized event.
 */
package com.soltator.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import app.holders.LabelScanListNormalized;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import labelscan.LabelScanManager;

import app.ui2.UserVintageUtils;

import org.greenrobot.greendao.DaoException;

import retrofit2.Response;

import androidx.work.ExistingWorkPolicy;

public class CheckQueuedPositionWorker extends ConnectedWorker {

    /**
     * Input Data keys for the two serialized id lists.
     */
    private static final String MATCH_ID = "LOCAL_label_scan_ids";
    private static final String LABEL_ID = "label_ids";

    public CheckQueuedPositionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Enqueues a status check for the given label scans.
     *
     * @param labelScans The local scans, checked by their local id.
     * @param nonLocalScanIds The remote scan Ids to get by their remote Id.
     */
    public static void enqueueQueuedPositions(ArrayList<LabelScan> labelScans, ArrayList<Long> nonLocalScanIds) {
        ArrayList<Long> labelScanLocalIds = new ArrayList<>();
        if(labelScans != null) {
            for (LabelScan labelScan : labelScans) {
                // Only local ids are stored, so performWork reads the current rows instead of the
                // objects passed in here.
                labelScanLocalIds.add(labelScan.getLocal_id());
            }
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put(MATCH_ID, Data.convertPrimitiveByteArray(serialize(labelScanLocalIds)));
        // A null list serializes as a null object; performWork reads it back as null and skips
        // that pass.
        data.put(LABEL_ID, Data.convertPrimitiveByteArray(serialize(nonLocalScanIds)));

        final Data inputData = new Data(data);
        Data.toByteArrayInternal(inputData);
        // A single fixed name with REPLACE: a new call replaces any pending or running check, so
        // only the latest lists get checked.
        enqueue("CheckQueuedPositionWorker", inputData, CheckQueuedPositionWorker.class, ExistingWorkPolicy.REPLACE);
    }

    /**
     * A {@link LabelScan#match_status} needs processing if status is not Matched, NotFound,
     * Unusable, UnusableBlurry, UnusableDark or NotWine.
     */
    public static boolean needsProcessing(MatchStatus match_status) {
        // Any other status, null included, counts as still in progress. For example, Offline and
        // null return true, and NotWine returns false.
        return !MatchStatus.Matched.equals(match_status)
                && !MatchStatus.NotFound.equals(match_status)
                && !MatchStatus.Unusable.equals(match_status)
                && !MatchStatus.UnusableBlurry.equals(match_status)
                && !MatchStatus.UnusableDark.equals(match_status)
                && !MatchStatus.NotWine.equals(match_status);
    }

    @Override
    public final Result performWork() {
        final Data inputData = getInputData();
        final List<Long> labelScanLocalIds = (List<Long>) deserialize(inputData.getByteArray(MATCH_ID));
        final List<Long> nonLocalScanIds = (List<Long>) deserialize(inputData.getByteArray(LABEL_ID));

        List<LabelScanBackend> labelScanBackends = new ArrayList<>();

        // Any error, including one from a single fetch, is recorded and ends both loops. Scans
        // fetched before it are still posted, and the job still reports success.
        try {
            for (Long labelScanLocalId : labelScanLocalIds) {
                LabelScan labelScan = DatabaseHelper.getLabelScanDao2().load(labelScanLocalId);
                if (labelScan != null && needsProcessing(labelScan.getMatch_status())) {
                    LabelScanBackend labelScanBackend = fetchLabelScan(labelScan);
                    if (labelScanBackend != null) {
                        labelScanBackends.add(labelScanBackend);
                    }
                }
            }
            if (nonLocalScanIds != null && !nonLocalScanIds.isEmpty()) {
                for (Long labelScanId : nonLocalScanIds) {
                    QueryBuilder<LabelScan> queryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
                    queryBuilder.where(LabelScanDao.Properties.Id.eq(labelScanId));
                    LabelScan labelScan = queryBuilder.unique();
                    // A scan with no local row becomes a transient object that holds only the
                    // server id, so fetchLabelScan asks by that id. Its null status passes
                    // needsProcessing.
                    if(labelScan == null) {
                        labelScan = new LabelScan();
                        labelScan.setId(labelScanId);
                    }
                    if(needsProcessing(labelScan.getMatch_status())) {
                        LabelScanBackend labelScanBackend = fetchLabelScan(labelScan);
                        if (labelScanBackend != null) {
                            labelScanBackends.add(labelScanBackend);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }

        // Posted even when the list is empty or the loops stopped on an error.
        postEvent(new LabelScanListNormalized(new ArrayList<LabelScan>(labelScanBackends)));
        return new Result.Success();
    }

    public final LabelScanBackend fetchLabelScan(LabelScan labelScan) throws Throwable {
        okhttp3.Response rawResponse;
        Response<LabelScanBackend> response;
        // A scan with no server id yet is looked up by its processing id.
        if(labelScan.getId() == null) {
            response = restInterface.getLabel(labelScan.getProcessing_id()).execute();
        } else {
            response = restInterface.getLabel(labelScan.getId().longValue()).execute();
        }
        rawResponse = response.raw();
        if (response.isSuccessful()) {
            // A 204 answer has no body, so nothing is saved and null tells the caller to add
            // nothing.
            if(rawResponse.code() == 204) return null;

            LabelScanBackend labelScanBackend = response.body();
            // When a local row matches, its local id is copied onto the server copy, so the saved
            // scan lines up with that row.
            final LabelScan localLabelScan = DatabaseHelper.getLabelScanDao2().load(labelScan.getLocal_id());
            if(localLabelScan != null) {
                labelScanBackend.setLocal_id(localLabelScan.getLocal_id());
            }
            LabelScanManager.save(labelScanBackend);

            if (labelScanBackend.getUser_vintage_id() != null) {
                QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                userVintageQueryBuilder.where(UserVintageDao.Properties.Id.eq(labelScanBackend.getUser_vintage_id()));
                final UserVintage userVintage = userVintageQueryBuilder.unique();

                // The vintage is fetched again from the server, but merged only when a local row
                // with that server id exists.
                Response<UserVintageBackend> userVintageResponse = network2.ApiClient.getApi().getUserVintage(labelScanBackend.getUser_vintage_id(), true).execute();
                if (userVintageResponse.isSuccessful()) {
                    final UserVintageBackend userVintageBackend = userVintageResponse.body();
                    if (userVintage != null) {
                        userVintageBackend.setLocal_id(userVintage.getLocal_id()); // Copy the local_id from the local entry
                        userVintageBackend.setLabelScan(labelScanBackend); // Copy the newly fetched labelscan data
                        userVintageBackend.setLocal_id(userVintage.getLocal_id());
                        userVintageBackend.setPersonal_note(userVintage.getPersonal_note());
                        userVintageBackend.setLocal_price(userVintage.getLocal_price());
                        userVintageBackend.setLocal_review(userVintage.getLocal_review());
                        userVintageBackend.setDrinkingWindow(userVintage.getDrinkingWindow());
                        userVintageBackend.setLocal_label_id(labelScanBackend.getLocal_id());

                        // The local place is read before saveAndRefresh runs, and written back
                        // onto the saved record afterwards.
                        final Place localPlace = userVintage.getPlace();
                        final Context context = getApplicationContext();

                        UserVintageBackend rapidBackend = userVintageBackend;

                        // Gets both the local row and the server copy before saveAndRefresh
                        // replaces the stored record.
                        EditDrinkingWindowWorker.syncDrinkingWindow(context, userVintage, userVintageBackend);

                        UserVintageUtils.saveAndRefresh(userVintageBackend);

                        // Restore the local place and persist the entry
                        try {
                            rapidBackend.setPlace(localPlace);
                            rapidBackend.update();
                            userVintage.refresh();
                        } catch(DaoException ex) {
                            Log.e("CheckQueuedPositionWorker", "DaoException: "+ex);
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }

                        final Review localReview = userVintage.getLocal_review();
                        // A local review with no server id yet is queued only once the scan has
                        // been matched to a vintage.
                        if (labelScanBackend.getVintage_id() != null && localReview != null && localReview.getId() == null) {
                            AddReviewWorker.enqueueReview(context, localReview, userVintage);
                        }
                    }
                }
            }
            // Returned even when refetching the vintage failed, so the caller still collects the
            // saved scan.
            return labelScanBackend;
        } else {
            // On 404 the scan is marked NotFound and, when it has a local row, persisted, so
            // needsProcessing excludes it from later checks.
            if(404 == rawResponse.code()) {
                labelScan.setMatch_status(MatchStatus.NotFound);
                if (DatabaseHelper.getLabelScanDao2().load(labelScan.getLocal_id()) != null) {
                    labelScan.update();
                }
            }
            // Errors other than 404 return null and leave the status as it was, so the next check
            // asks again.
            return null;
        }
    }
}
