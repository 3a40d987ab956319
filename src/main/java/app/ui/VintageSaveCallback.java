/*
 * Completes the create-vintage request sent from SelectVintageActivity by opening vintage details
 * and closing the selection screen. On success with a body, the returned vintage is persisted
 * locally if its id is not yet stored, and its details are opened. On failure or an unsuccessful
 * response, details open for the activity's selectedVintage instead. Unless the activity is
 * finishing, each path dismisses the progress dialog and calls supportFinishAfterTransition, and
 * the launcher screen is GLOBAL_SEARCH throughout.
 */
package app.ui;

import android.app.ProgressDialog;

import com.soltator.activities.SelectVintageActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import soltator.database.DatabaseHelper;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;

public final class VintageSaveCallback implements Callback<VintageBackend> {

    public final SelectVintageActivity activity;

    public final ProgressDialog dialog;

    public VintageSaveCallback(SelectVintageActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Call<VintageBackend> call, Throwable t) {
        SelectVintageActivity activity = this.activity;
        // A finishing activity gets no navigation, and the dialog is left as it is.
        if (activity.isFinishing()) {
            return;
        }
        VintageLauncher launcher = new VintageLauncher(activity);
        launcher.setVintageId(activity.selectedVintage.getId());
        launcher.screen = SearchSource.GLOBAL_SEARCH;
        launcher.openVintageDetails();
        dialog.dismiss();
        activity.supportFinishAfterTransition();
    }

    @Override
    public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
        SelectVintageActivity activity = this.activity;
        if (activity.isFinishing()) {
            return;
        }
        boolean responseSuccessful = response.isSuccessful();
        SearchSource searchSource = SearchSource.GLOBAL_SEARCH;
        if (responseSuccessful) {
            final VintageBackend body = response.body();
            if (body != null) {
                // The vintage is persisted only when the local load finds nothing. Either way, the
                // details can then be opened by id from the local store.
                final Vintage vintage = DatabaseHelper.getVintageDao2().load(body.getId());
                if (vintage == null) {
                    VintageUtils.persistVintage(body, false);
                }
                VintageLauncher launcher = new VintageLauncher(activity);
                launcher.setVintageId(body.getId());
                launcher.screen = searchSource;
                launcher.openVintageDetails();
            }
            // A successful response with a null body opens nothing but still dismisses the dialog
            // and finishes the activity.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.supportFinishAfterTransition();
        } else {
            VintageLauncher launcher = new VintageLauncher(activity);
            launcher.setVintageId(activity.selectedVintage.getId());
            launcher.screen = searchSource;
            launcher.openVintageDetails();
            dialog.dismiss();
            activity.supportFinishAfterTransition();
        }
    }
}
