package app.fragments.callbacks;

import com.soltator.fragments.ProfileFragment2;
import com.soltator.restmanager.vivinomodels.UserBackend;

import user.util.UserUtils;

public final class CurrentUserCallback implements a20.d_2<UserBackend> {
	public final ProfileFragment2 fragment;

	public CurrentUserCallback(ProfileFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void e(a20.b_2<UserBackend> call, a20.z_2<UserBackend> response) {
		UserBackend userBackend;

		// A fragment that is no longer added ignores the reply.
		if (!fragment.isAdded()) {
			return;
		}

		userBackend = response.b;

		// A failed or empty reply, or a transport failure, leaves the profile unchanged.
		if(response.a() && null != userBackend) {
			new UserUtils.UserLiveData(userBackend).observe(fragment.getActivity(), fragment::userLoaded);
		}

	}

	@Override
	public final void b(a20.b_2<UserBackend> call, Throwable t) {

	}
}
