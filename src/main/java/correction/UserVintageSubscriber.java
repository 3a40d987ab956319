package correction;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.usercorrections.activities.EditMelraRoActivity;

import app.ui2.UserVintageUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the user vintage refresh on the wine search screen: the server copy is stored over the
 * local row and the screen's user vintage reloaded. Either way the progress dialog goes away.
 */
public final class UserVintageSubscriber implements Callback<UserVintageBackend> {
    public final EditMelraRoActivity activity;

    public UserVintageSubscriber(EditMelraRoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> response) {
        dismissProgress();
        UserVintageBackend backend = response.body();
        if (activity.isFinishing() || !response.isSuccessful() || backend == null || activity.userVintage == null) {
            return;
        }
        backend.setLocal_id(activity.userVintage.getLocal_id());
        UserVintageUtils.save(backend);
        activity.userVintage.refresh();
    }

    @Override
    public void onFailure(Call<UserVintageBackend> call, Throwable t) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
