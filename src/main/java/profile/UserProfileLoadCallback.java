/*
 * Handles the response to a user profile request for the profile activity. A network failure, an
 * error status or an empty body finishes the activity. A usable body is wrapped in
 * UserUtils.UserLiveData and observed, and the activity then opens the section named by the link.
 */
package profile;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.profile.UserProfileActivity;
import com.soltator.restmanager.vivinomodels.UserBackend;

import user.util.UserUtils;

public final class UserProfileLoadCallback implements Callback<UserBackend> {

    public final UserProfileActivity activity;
    public final String userSeo;

    public UserProfileLoadCallback(UserProfileActivity activity, String userSeo) {
        this.activity = activity;
        this.userSeo = userSeo;
    }

    @Override
    public final void onFailure(Call<UserBackend> call, Throwable th) {
        this.activity.supportFinishAfterTransition();
    }

    @Override
    public final void onResponse(Call<UserBackend> call, Response<UserBackend> apiResponse) {
        UserProfileActivity activity = this.activity;
        // Nothing happens once the activity is already finishing, so a late response neither
        // finishes nor updates it again.
        if (!activity.isFinishing()) {
            if (apiResponse.isSuccessful()) {
                UserBackend userBackend = apiResponse.body();
                if (userBackend != null) {
                    new UserUtils.UserLiveData(userBackend).observe(activity, user -> {
                        // As for a cached user: the section named by the link opens for this user.
                        if (user != null) {
                            // The id and SEO name are replaced only for a non-null user.
                            activity.userId = user.getId();
                            activity.userSeoName = user.getSeo_name();
                        }
                        activity.openUserSection(userSeo);
                    });
                    return;
                }
            }
            activity.supportFinishAfterTransition();
        }
    }
}
