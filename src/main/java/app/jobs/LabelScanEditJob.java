/*
 * Edits a label scan on the back-end and brings the local database in line with the answer. The
 * constructor records the scan's row id and processing id, can mark the scan as match-in-progress
 * at once, and keeps the local id of a given vintage. onRun reloads the scan by processing id, or
 * by row id when there is none, and sends editLabel keyed the same way. It stores the returned
 * scan but keeps the local vintage id, optionally creates or links a UserVintage and sends its
 * vintage change, then posts events for listeners.
 */
package app.jobs;

import android.text.TextUtils;

import retrofit2.Response;

import app.holders.IdParamO;
import app.holders.LabelScanListNormalized;

import labelscan.LabelScanManager;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Edit a label scan (post corrections or vintage change)
 * This can edit a label scan in the back-end given processing id.
 */
public final class LabelScanEditJob extends BaseQueueJob {

    /**
     * Row id of the scan, used for lookup and as the edit key only when processingId is empty.
     */
    public final Long scanId;
    public final String processingId;
    public final Boolean saveVintage;
    public final Boolean matchInProgress;
    /**
     * Set to null by the constructor, so editLabel is always sent with a null vintage id.
     */
    public final Long vintageId;

    /**
     * Local key of the vintage to link; stays null when no vintage was passed, in which case a new
     * one may be created in onRun.
     */
    public Long localVintageId;

    /**
     * The scan must be non-null, and matchInProgress must be non-null because it is unboxed. The
     * in-progress status is written to the database before the job is queued, so the UI can show
     * it while the job waits.
     */
    public LabelScanEditJob(LabelScan scan, UserVintage vintage, Boolean saveVintage, Boolean matchInProgress) {
        super("queue1", 10);
        this.scanId = scan.getId();
        this.processingId = scan.getProcessing_id();
        this.saveVintage = saveVintage;
        this.vintageId = null;
        this.matchInProgress = matchInProgress;
        if (matchInProgress){
            scan.setMatch_status(MatchStatus.InProgress);
            scan.update();
        }
        if (vintage != null){
            this.localVintageId = vintage.getLocal_id();
        }
    }

    /**
     * The vintage must be non-null; its own label scan is the one edited.
     */
    public LabelScanEditJob(UserVintage vintage, Boolean saveVintage, Boolean matchInProgress) {
        this(vintage.getLabelScan(), vintage, saveVintage, matchInProgress);
    }

    @Override
    public void onRun() throws Throwable {
        LabelScan scan = null;
        if (!TextUtils.isEmpty(processingId)) {
            QueryBuilder<LabelScan> queryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
            queryBuilder.where(LabelScanDao.Properties.Processing_id.eq(processingId)).limit(1);
            scan = queryBuilder.unique();
        } else if (scanId != null) {
            QueryBuilder<LabelScan> queryBuilder = DatabaseHelper.getLabelScanDao2().queryBuilder();
            queryBuilder.where(LabelScanDao.Properties.Id.eq(scanId)).limit(1);
            scan = queryBuilder.unique();
        }
        // The scan row may have been deleted after the job was created; the job then ends without
        // any request.
        if (scan == null){
            return;
        }
        Response<LabelScanBackend> execute;

        UserVintage vintage = null;
        if (localVintageId != null){
            vintage = DatabaseHelper.getUserVintageDao2().load(localVintageId);
        }

        if (!TextUtils.isEmpty(processingId)) {
            execute = BaseJob.getRestInterface().editLabel(processingId, vintageId, saveVintage, matchInProgress).execute();
        } else if (scanId != null) {
            execute = BaseJob.getRestInterface().editLabel(String.valueOf(scanId), vintageId, saveVintage, matchInProgress).execute();
        } else {
            // shouldn't happen ever
            return;
        }

        if (execute.isSuccessful()){
            LabelScanBackend scanBackend = execute.body();
            if (scanBackend != null) {

                // The vintage id is read before storing the server copy. After refresh reloads the
                // row, it is written back, so the local value wins over the server's.
                Long prevVintageId = scan.getVintage_id();//replace about to be removed ID
                // The server copy takes this scan's local key so that it is stored against the
                // same local scan.
                scanBackend.setLocal_id(scan.getLocal_id());

                LabelScanManager.storeLabelScan(scanBackend);

                scan.refresh();
                scan.setVintage_id(prevVintageId);
                scan.update();
            }
            // Must be non-null because it is unboxed.
            if(saveVintage) {
                // Without a linked vintage, a new one is inserted for the current user, pointing
                // at this scan's local id and its vintage id.
                if (vintage == null) {
                    vintage = new UserVintage();
                    vintage.setUser_id(CoreApplication.getCurrentUserId());
                    vintage.setCreated_at(new Date());
                    vintage.setLocal_label_id(scan.getLocal_id());
                    vintage.setVintage_id(scan.getVintage_id());
                    DatabaseHelper.getUserVintageDao2().insert(vintage);
                }
                // The server id comes from the refreshed scan, so it reflects what the edit
                // returned.
                vintage.setId(scan.getUser_vintage_id());
                vintage.setLocal_label_id(scan.getLocal_id());
                vintage.update();

                // The change request runs only when a vintage id is known, and its response is not
                // checked.
                if(vintage.getVintage_id() != null) {
                    ChangeVintageUserVintageBody body = new ChangeVintageUserVintageBody(vintage.getVintage_id());
                    BaseJob.getRestInterface().changeVintageUserVintage(vintage.getId(), body).execute();
                }
                EventBus.getDefault().post(new IdParamO(vintage.getLocal_id()));
            }

            // Posted after every successful response, even one with an empty body, so listeners
            // reload the scan.
            ArrayList<LabelScan> labelScanList = new ArrayList<>();
            labelScanList.add(scan);
            EventBus.getDefault().post(new LabelScanListNormalized(labelScanList));

        }
    }
}
