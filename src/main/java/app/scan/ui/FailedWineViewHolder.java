/*
 * Shows a label scan row with a retry control that requeues the scan's upload. bind lets
 * LabelScanViewHolder fill the texts, then shows the retry container and message unless the scan
 * is already RetryFailedUpload, which is shown as uploading. A tap switches the row to that
 * uploading look, saves the new status and finds the scan's QuickCompare row. It then either
 * queues a LabelScanUploadJob2 and posts ItemIdParam when a user vintage was bound, or posts
 * QuickCompareParams.
 */
package app.scan.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.ConfigProvider;
import app.holders.ItemIdParam;
import app.holders.QuickCompareParams;
import app.jobs.LabelScanUploadJob2;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class FailedWineViewHolder extends LabelScanViewHolder
{
    /**
     * Job queue obtained from the application's ConfigProvider entry point; retries are queued on
     * it.
     */
    public final com.birbit.android.jobqueue.JobManager experimentManager;
    public final View retryContainer;
    
    public FailedWineViewHolder(final ViewGroup viewGroup, final AppCompatActivity appCompatActivity) {
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.failedwine_top, viewGroup, false), appCompatActivity);
        this.retryContainer = this.itemView.findViewById(R.id.retry_container);
        this.experimentManager = ((ConfigProvider)app.util.ViewFinder.getEntryPoint(appCompatActivity.getApplicationContext(), ConfigProvider.class)).getConfig();
    }
    
    @Override
    public final void bind(final LabelScan labelScan, final UserVintage userVintage) {
        super.bind(labelScan, userVintage);
        // Set after super.bind, so these win over what the base switch chose, such as INVISIBLE
        // for the uploading and analyzing states.
        this.retryContainer.setVisibility(View.VISIBLE);
        this.messageText.setVisibility(View.VISIBLE);
        if (MatchStatus.RetryFailedUpload.equals(labelScan.getMatch_status())) {
            this.retryContainer.setVisibility(View.GONE);
            this.titleText.setText(R.string.uploading_photo_string);
            this.messageText.setVisibility(View.GONE);
        }
        else {
            // A new listener is installed on each non-retrying bind, capturing that bind's
            // userVintage.
            this.retryContainer.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Same look a later bind gives a RetryFailedUpload scan, so the row does not
                    // change again when rebound.
                    FailedWineViewHolder.this.retryContainer.setVisibility(View.GONE);
                    FailedWineViewHolder.this.titleText.setText(R.string.uploading_photo_string);
                    FailedWineViewHolder.this.messageText.setVisibility(View.GONE);
                    FailedWineViewHolder.this.labelScan.setMatch_status(MatchStatus.RetryFailedUpload);
                    try {
                        FailedWineViewHolder.this.labelScan.update();
                    }
                    catch (Exception ex) {
                        // A failed save is only recorded; the retry still proceeds with the
                        // in-memory status.
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    final org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getQuickCompareDao2().queryBuilder();
                    queryBuilder.where(QuickCompareDao.Properties.Label_id.eq(FailedWineViewHolder.this.labelScan.getLocal_id()), new org.greenrobot.greendao.query.WhereCondition[0]);
                    // limit(1) makes unique() return one row instead of failing when several rows
                    // share the label id.
                    queryBuilder.limit(1);
                    final QuickCompare quickCompare = (QuickCompare)queryBuilder.unique();
                    // With a bound user vintage the upload is requeued; isPublic becomes true only
                    // when the QuickCompare row links a user vintage, and keeps the job's default
                    // when no row exists.
                    if (userVintage != null) {
                        final LabelScanUploadJob2 labelScanUploadJob2 = new LabelScanUploadJob2(FailedWineViewHolder.this.labelScan.getLocal_id());
                        if (quickCompare != null) {
                            labelScanUploadJob2.isPublic = (quickCompare.getUserVintage() != null);
                        }
                        FailedWineViewHolder.this.experimentManager.addJobInBackground(labelScanUploadJob2);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemIdParam(FailedWineViewHolder.this.labelScan.getLocal_id()));
                    }
                    else if (quickCompare != null) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new QuickCompareParams(quickCompare));
                    }
                }
            });
        }
    }
}
