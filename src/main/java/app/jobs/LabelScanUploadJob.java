/*
 * Keeps only the local ids of the given scans and reloads each one when run. Scans whose match or
 * upload failed and that still have an image are marked RetryFailedUpload, announced with an
 * ItemIdParam and handed to a new LabelScanUploadJob2. Scans still Created or InProgress are
 * collected and passed in one call to CheckQueuedPositionWorker.
 */
package app.jobs;

import android.util.Log;

import soltator.database.DatabaseHelper;
import app.holders.ItemIdParam;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.workers.CheckQueuedPositionWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * Re-queues failed label scan uploads and passes scans that are still being matched
 * to CheckQueuedPositionWorker.
 */
public final class LabelScanUploadJob extends BaseJob {
  private static final long serialVersionUID = -2585109930499288497L;

  /**
   * Stays the shared empty list when no scans are given, so onRun then does nothing.
   */
  public List<Long> localIds = Collections.emptyList();

  /**
   * @param labelScans to use
   */
  public LabelScanUploadJob(List<LabelScan> labelScans) {
    super(createParams());
    if (labelScans != null && !labelScans.isEmpty()) {
      this.localIds = new ArrayList<>(labelScans.size());
      for (LabelScan labelScans2 : labelScans) {
        if (labelScans2 != null) {
          localIds.add(labelScans2.getLocal_id());
        }
      }
    }
  }

  @Override
  public final void onCancel(int cancelReason, Throwable throwable) {
    Log.e("c", "cancelled");
  }

  @Override
  public final void onRun() throws Throwable {
    final ArrayList<LabelScan> labelScans = new ArrayList<>();

    // An id whose row has since been deleted loads as null and is skipped.
    for (long longValue : localIds) {
      final LabelScan scan = DatabaseHelper.getLabelScanDao2().load(longValue);
      if (scan != null) {
        if ((MatchStatus.Failed == scan.getMatch_status() || UploadStatus.Failed == scan.getUpload_status()) && scan.getWineImage() != null) {
          // A scan already marked RetryFailedUpload is skipped, so a second run does not queue a
          // second retry.
          if (!MatchStatus.RetryFailedUpload.equals(scan.getMatch_status())) {
            // re-queue failed upload with the flag taken from its QuickCompare
            scan.setMatch_status(MatchStatus.RetryFailedUpload);
            scan.update();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ItemIdParam(scan.getLocal_id()));

            final LabelScanUploadJob2 retryJob = new LabelScanUploadJob2(scan.getLocal_id());

            final org.greenrobot.greendao.query.QueryBuilder builder1 = DatabaseHelper
                .getQuickCompareDao2().queryBuilder();
            final org.greenrobot.greendao.query.WhereCondition eq = QuickCompareDao.Properties.Label_id.eq(
                scan.getLocal_id());
            final org.greenrobot.greendao.query.WhereCondition[] empty = {
            };
            builder1.where(eq, empty);
            builder1.limit(1);
            // At most one QuickCompare row for this label is read. When there is none, isPublic
            // keeps its default.
            final QuickCompare compareBySource = (QuickCompare) builder1.unique();
            if (compareBySource != null) {
              // isPublic is true only when the compare row has a user vintage.
              retryJob.isPublic = compareBySource.getUserVintage() != null;
            }
            enqueueJob(retryJob);
          }
        } else if ((scan.getMatch_status() == MatchStatus.Created) || (scan.getMatch_status() == MatchStatus.InProgress)) {
          labelScans.add(scan);
        }
      }
    }

    if (!labelScans.isEmpty()) {
      CheckQueuedPositionWorker.enqueueQueuedPositions(
          labelScans, null);
    }
  }

  @Override
  public final RetryConstraint shouldReRunOnThrowable(Throwable throwable,
      int runCount, int maxRunCount) {
    // Any failure cancels the job without retry, unlike BaseJob's backoff for throwables that are
    // not Exceptions.
    return RetryConstraint.CANCEL;
  }

  /**
   * Priority 1 with network required, and no group or persistence.
   */
  private static Params createParams() {
    Params params = new Params(1);
    params.requireNetwork();
    return params;
  }
}
