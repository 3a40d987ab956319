package correction;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.usercorrections.activities.ChangeWineConfirmationActivity;

import app.ui2.UserVintageUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Answer of the user vintage fetch on the change-wine confirmation: a stored copy gets the vintage
 * id the server knows, then the screen goes on to load the new vintage. A failure closes it.
 */
public final class UserVintageCallback implements Callback<UserVintageBackend> {
    public final ChangeWineConfirmationActivity activity;

    public UserVintageCallback(ChangeWineConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserVintageBackend> call, Response<UserVintageBackend> response) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        UserVintageBackend backend = response.body();
        if (!response.isSuccessful() || backend == null) {
            activity.supportFinishAfterTransition();
            return;
        }
        // The local row keeps its local id, so the save updates it in place.
        backend.setLocal_id(activity.localUserVintageId);
        UserVintageUtils.save(backend);
        activity.userVintage = DatabaseHelper.getUserVintageDao().load(activity.localUserVintageId);
        activity.loadVintage();
    }

    @Override
    public void onFailure(Call<UserVintageBackend> call, Throwable t) {
        activity.dismissProgress();
        activity.supportFinishAfterTransition();
    }
}
