/*
 * Binds the top card for a label scan that could not be matched to a wine, offering identify,
 * retake, help and manual-matching actions. The constructor finds the child views and gets a job
 * manager. bind then wires each button from the given scan and user vintage, with visibility set
 * by network state, camera permission and the scan's match status. Manual matching either creates
 * a local user vintage for the scan or reuses the given one, queues a LabelScanEditJob, opens the
 * wine or scan screen and finishes the activity. An unexpected match status is reported and
 * finishes the activity before the button text is set.
 */
package app.scan.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.ConfigProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.holders.IdParamO;
import app.jobs.LabelScanEditJob;
import app.ui.helpers.WineNavigator;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;

import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class UnusableWineViewHolder extends LabelScanViewHolder {

    /**
     * Job queue that receives LabelScanEditJob instances; addJobInBackground enqueues them without
     * blocking the click handler.
     */
    public final com.birbit.android.jobqueue.JobManager bus;
    public final View identifyWineButton;
    public final View manualMatchingButton;
    public final View helpButton;
    public final TextView manualMatchingText;
    public final View retakeButton;
    public final AppCompatActivity activity;

    public UnusableWineViewHolder(ViewGroup parent, final AppCompatActivity activity) {
        // The base holder receives the inflated unusablewine_top layout, and the child views below
        // are looked up in it.
        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.unusablewine_top, parent, false), activity);
        identifyWineButton = itemView.findViewById(R.id.identify_wine_button);
        manualMatchingButton = itemView.findViewById(R.id.manual_matching);
        helpButton = itemView.findViewById(R.id.help);
        manualMatchingText = (TextView) itemView.findViewById(R.id.manual_matching_text);
        retakeButton = itemView.findViewById(R.id.retake);
        this.activity = activity;

        // Obtained once per holder from the application context and reused across every bind.
        bus = ((ConfigProvider) app.util.ViewFinder.getEntryPoint(
                activity.getApplicationContext(), ConfigProvider.class)).getConfig();
    }

    @Override
    public final void bind(final LabelScan labelScan, final UserVintage userVintage) {
        // The base binding runs first; later steps read the holder's labelScan field at the moment
        // they run.
        super.bind(labelScan, userVintage);

        // The identify button shows only while a network connection is reported; its click reads
        // the holder's current labelScan, not the one from this bind call.
        boolean tablet = app.ui.AppUtils.isNetworkConnected();
        if (!tablet) {
            identifyWineButton.setVisibility(View.GONE);
        } else {
            identifyWineButton.setVisibility(View.VISIBLE);
            identifyWineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), WineListForChangeWine.class);
                    if (userVintage != null) {
                        intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                    }

                    LabelScan currentScan = UnusableWineViewHolder.this.labelScan;
                    if (currentScan != null) {
                        intent.putExtra("local_label_id", currentScan.getLocal_id());
                    }

                    // This flag is always set to true for this launch, and the result comes back
                    // to the activity under request code 5.
                    intent.putExtra("ARG_HANDLE_VINTAGE_MASK", true);

                    activity.startActivityForResult(intent, 5);
                }
            });
        }

        // Retake is hidden when camera permission is missing or there is no user vintage, because
        // the click links the scan to that user vintage.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || userVintage == null) {
            retakeButton.setVisibility(View.GONE);
        } else {
            retakeButton.setVisibility(View.VISIBLE);

            retakeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again at tap time because it can change after binding;
                    // without it the tap does nothing.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        // The scan is linked to the user vintage and saved before the camera
                        // screen starts, and that screen receives only the scan's local id.
                        UnusableWineViewHolder.this.labelScan.setUserVintage(userVintage);
                        UnusableWineViewHolder.this.labelScan.update();

                        LabelScan currentScan = UnusableWineViewHolder.this.labelScan;
                        Intent intent = new Intent(activity, CaptureCameraActivityForRetake.class);
                        intent.putExtra("local_label_id", currentScan.getLocal_id());
                        activity.startActivityForResult(intent, 3333);
                    }
                }
            });
        }

        // The help page opens through a VIEW intent on a custom-scheme URI, wrapped in
        // SingleClickListener with a 2000 ms argument.
        helpButton.setOnClickListener(new SingleClickListener(2000L) {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wineappsupport://faq?article=NON_MATCH_SCANNING"));
                activity.startActivity(intent);
            }
        });

        // A null match status is treated as None, which shows the manual-matching button.
        MatchStatus status = this.labelScan.getMatch_status() != null ?
                this.labelScan.getMatch_status() : MatchStatus.None;

        switch (status) {
            case None: {
                manualMatchingButton.setVisibility(View.VISIBLE);
                manualMatchingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserVintage vintage = userVintage;

                        // With no user vintage, a new one is created for the current user and tied
                        // to this scan's local id. It is inserted locally before the job is
                        // queued, and the posted IdParamO event carries its local id.
                        if (vintage == null) {
                            vintage = new UserVintage();
                            vintage.setUser_id(CoreApplication.getCurrentUserId());
                            vintage.setCreated_at(new Date());
                            vintage.setLocal_label_id(UnusableWineViewHolder.this.labelScan.getLocal_id());

                            DatabaseHelper.getUserVintageDao2().insertOrReplace(vintage);

                            LabelScan scan = labelScan;
                            // The first Boolean is TRUE for a newly created user vintage and FALSE
                            // for an existing one, and both paths pass TRUE as the second.
                            LabelScanEditJob job = new LabelScanEditJob(scan,
                                    vintage,
                                    Boolean.TRUE,
                                    Boolean.TRUE);

                            bus.addJobInBackground(job);

                            EventBus.getDefault().post(new IdParamO(vintage.getLocal_id()));
                        } else {
                            com.birbit.android.jobqueue.JobManager bus = UnusableWineViewHolder.this.bus;
                            // For an existing user vintage, the scan given to the job comes from
                            // the user vintage itself, not from the holder.
                            LabelScan labelScan = vintage.getLabelScan();
                            LabelScanEditJob labelScanEditJob = new LabelScanEditJob(labelScan,
                                    vintage,
                                    Boolean.FALSE,
                                    Boolean.TRUE);

                            bus.addJobInBackground(labelScanEditJob);
                        }

                        SearchSource source = SearchSource.UNUSABLE_WINE_TOP_VIEW_HOLDER;
                        // A user vintage already tied to a vintage id opens that vintage's
                        // details, tagged with this holder as the source screen; otherwise the
                        // label scan screen opens.
                        if (vintage.getVintage_id() != null) {
                            VintageLauncher launcher = new VintageLauncher(activity);
                            launcher.setVintageId(vintage.getVintage_id());
                            launcher.screen = source;
                            launcher.openVintageDetails();
                        } else {
                            WineNavigator.openLabelScan(activity, vintage.getLabelScan(), vintage, null, null);
                        }

                        // The hosting activity finishes after navigation starts, on both branches.
                        UnusableWineViewHolder.this.activity.supportFinishAfterTransition();
                    }
                });
                break;
            }

            case Unusable:
            case UnusableDark:
            case UnusableBlurry: {
                // For the unusable statuses the button is hidden and its listener cleared, so a
                // recycled holder keeps no handler from an earlier None bind.
                manualMatchingButton.setVisibility(View.GONE);
                manualMatchingButton.setOnClickListener(null);
                break;
            }

            default: {
                // Any other status is recorded to Crashlytics as a non-fatal exception and the
                // activity finishes; the return skips setting the manual-matching text.
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("status: " + status +
                        " not handled by NonVintageWineActivity"));

                activity.supportFinishAfterTransition();
                return;
            }
        }

        // Reached only for None and the three unusable statuses.
        manualMatchingText.setText(R.string.send_for_manual_matching);
    }
}
