/*
 * Requests the signed-in user's backend record and, once it arrives, wraps it in a
 * UserUtils.UserLiveData that is observed with the fragment's activity as the lifecycle owner.
 */
package app.fragments.callbacks;

import com.soltator.fragments.ProfileFragment2;
import com.soltator.restmanager.vivinomodels.UserBackend;

import user.util.UserUtils;

public final class CurrentUserCallback implements retrofit2.Callback<UserBackend> {
	public final ProfileFragment2 fragment;

	public CurrentUserCallback(ProfileFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(retrofit2.Call<UserBackend> call, retrofit2.Response<UserBackend> response) {
		UserBackend userBackend;

		// Bail out when the fragment is detached, because getActivity() would then return null and
		// could not act as the lifecycle owner below.
		if (!fragment.isAdded()) {
			return;
		}

		userBackend = response.body();

		if(response.isSuccessful() && null != userBackend) {
			new UserUtils.UserLiveData(userBackend).observe(fragment.getActivity(), new androidx.lifecycle.o_2(this, 17));
		}

	}

	@Override
	public final void onFailure(retrofit2.Call<UserBackend> call, Throwable t) {

	}
}
