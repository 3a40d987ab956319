/*
 * Handles a list of users for the find-friends screen. A non-empty body is stored as the friends
 * list, and a null or empty body shows the empty state. A non-successful response is sent to
 * onFailure, which shows the generic error and the empty state.
 */
package app.fragments.callbacks;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

import soltator.web.app.R;

/**
 * Callback that receives a list of users from the api and shows an error when it fails.
 */
public final class UserListErrorCallback implements retrofit2.Callback<List<UserBackend>> {

	public final FindFriendsFragment2 fragment;

	public UserListErrorCallback(FindFriendsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(retrofit2.Call<List<UserBackend>> call, retrofit2.Response<List<UserBackend>> response) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {

			boolean success = response.isSuccessful();

			if (success) {
				List<UserBackend> userBackends = response.body();

				if (null != userBackends && false == userBackends.isEmpty()) {
					FindFriendsFragment2.storeFriends(fragment, userBackends);
				} else {
					FindFriendsFragment2.showEmptyState(fragment);
				}

			} else {
				// The throwable is null here, which works because onFailure never reads it.
				onFailure(call, null);
			}
		}
	}

	/**
	 * The same message and empty state are used for network failures and for non-successful
	 * responses.
	 */
	@Override
	public final void onFailure(retrofit2.Call<List<UserBackend>> call, Throwable t) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			CoreApplication.showMessage(R.string.error);
			FindFriendsFragment2.showEmptyState(fragment);
		}
	}
}
