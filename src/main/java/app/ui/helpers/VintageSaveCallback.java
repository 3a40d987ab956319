/*
 * Handles the reply to the createNewVintage request sent by VintageSaveLauncher. On success the
 * returned vintage is stored locally and then linked in one of two ways. With a user vintage, it
 * is attached to that record and a second request re-points the user vintage on the server, which
 * ChangeVintageCallback finishes. Without one, it is attached to the label scan, which is marked
 * matched, and its details screen opens. The progress bar is hidden on every reply and shown again
 * only while that second request runs.
 */
package app.ui.helpers;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import network2.ApiClient;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import app.analytics.ConfigProvider;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.requestbodies.ChangeVintageUserVintageBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import labelscan.LabelScanManager;

import app.util.ViewFinder;

import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import android.view.View;

public final class VintageSaveCallback implements Callback<VintageBackend> {
    public final ContentLoadingProgressBar bar;
    public final FragmentActivity activity;
    public final LabelScan scan;
    public final UserVintage vintage;
    /**
     * The id passed as the first argument of createNewVintage; the launcher never sends -1 here.
     * It is also written as the wine id when the reply carries no wine.
     */
    public final long vintageId;

    public VintageSaveCallback(final ContentLoadingProgressBar bar, final long vintageId, final UserVintage vintage, final LabelScan scan, final FragmentActivity activity) {
        this.bar = bar;
        this.vintageId = vintageId;
        this.vintage = vintage;
        this.scan = scan;
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Call<VintageBackend> call, final Throwable t) {
        final ContentLoadingProgressBar bar = this.bar;
        if (bar != null) {
            // On a network failure the bar is hidden and the screen stays open.
            bar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResponse(final Call<VintageBackend> call, final Response<VintageBackend> apiResponse) {
        final ContentLoadingProgressBar bar = this.bar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        if (apiResponse.isSuccessful()) {
            final VintageBackend backend = apiResponse.body();
            // A successful reply with an empty body does nothing more and leaves the screen open.
            if (backend != null) {
                // Saves the returned vintage locally; the row it returns is what the user vintage
                // or label scan is linked to below.
                final Vintage stored = VintageUtils.storeVintage(backend, false);
                // If the response has no wine, the id passed to the create call is stored as the
                // wine id, so the vintage still links to its wine. The stored row is the DAO's
                // entity; the answer itself is not attached to the database.
                if (backend.wine == null) {
                    backend.setWine_id(this.vintageId);
                    stored.setWine_id(this.vintageId);
                    stored.update();
                }
                final FragmentActivity activity = this.activity;
                final LabelScan scan = this.scan;
                final UserVintage vintage = this.vintage;
                // A user vintage takes priority. When one is present, the label scan only supplies
                // the label id and is not marked matched.
                if (vintage != null) {
                    vintage.setLocal_vintage(stored);
                    if (scan == null) {
                        // Without a scan, the label id comes from the label LabelScanManager gives
                        // for the newly stored vintage.
                        vintage.setLocal_label_id(LabelScanManager.labelFor(stored).getLocal_id());
                    }
                    else {
                        vintage.setLocal_label_id(scan.getLocal_id());
                    }
                    // The local links are saved before the server is asked to change the user
                    // vintage, so they survive even if that request fails.
                    vintage.update();
                    ((ConfigProvider) ViewFinder.get(activity.getApplicationContext(), ConfigProvider.class)).getConfig();
                    // The change request needs both ids. If either is null, no request is sent,
                    // the bar stays hidden and the activity stays open.
                    if (vintage.getId() != null && vintage.getVintage_id() != null) {
                        if (bar != null) {
                            bar.setVisibility(View.VISIBLE);
                        }
                        // This instance is handed over so that ChangeVintageCallback can reuse its
                        // bar, activity and vintage.
                        ApiClient.getApi().changeVintageUserVintage(vintage.getId(), new ChangeVintageUserVintageBody(vintage.getVintage_id())).enqueue(new ChangeVintageCallback(this));
                    }
                }
                else {
                    // Without a user vintage the label scan is the target and is read without a
                    // null check. It is linked to the stored vintage, marked Matched and has its
                    // message cleared, then saved.
                    scan.setVintage(stored);
                    scan.setMatch_status(MatchStatus.Matched);
                    scan.setMatch_message(null);
                    scan.update();
                    final VintageLauncher vintageLauncher = new VintageLauncher(activity);
                    // The details screen is opened by the scan's vintage id, which now refers to
                    // the vintage just stored.
                    vintageLauncher.setVintageId(scan.getVintage_id());
                    vintageLauncher.setLabelScan(scan);
                    vintageLauncher.screen = SearchSource.NON_MATCHED_SEARCH;
                    vintageLauncher.openVintageDetails();
                    activity.supportFinishAfterTransition();
                }
            }
        }
        else {
            // An unsuccessful HTTP status only hides the bar: nothing is stored and the screen
            // stays open.
            final String message = apiResponse.raw().message();
        }
    }
}
