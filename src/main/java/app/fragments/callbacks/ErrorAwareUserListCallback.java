/*
 * Handles a list of users returned to the find-friends screen. A non-empty body is stored as the
 * friends list, while a null or empty body shows the empty state. A non-successful response reads
 * the API error body, picks a message from it or falls back to the generic oops string, and then
 * goes through onFailure.
 */
package app.fragments.callbacks;

import androidx.compose.ui.platform.n2_2;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

import soltator.web.app.R;

/**
 * Callback that receives a list of users from the api.
 * Unsuccessful responses are reported as failures.
 */
public final class ErrorAwareUserListCallback implements retrofit2.Callback<List<UserBackend>> {
	public final FindFriendsFragment2 fragment;

	public ErrorAwareUserListCallback(FindFriendsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(retrofit2.Call<List<UserBackend>> call, retrofit2.Response<List<UserBackend>> r) {

		// Results are ignored once the activity is gone or finishing, because the fragment's views
		// and resources are no longer usable.
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			List<UserBackend> userBackends;

			if (r.isSuccessful()) {
				userBackends = r.body();

				if (null != userBackends && !userBackends.isEmpty()) {
					FindFriendsFragment2.storeFriends(fragment, userBackends);
				} else {
					FindFriendsFragment2.showEmptyState(fragment);
				}

			} else {
				// Parses the error body of the failed response; it may return null, which the next
				// check handles.
				ErrorResponse error = n2_2.b0(r);
				String message;

				if (error != null && error.getError() != null) {
					message = error.getError().getMessage();
				} else {
					message = fragment.getString(R.string.oops_error);
				}

				//fake a failure
				onFailure(call, new Throwable());
			}
		}
	}

	/**
	 * Runs for network failures and, through onResponse, for non-successful responses, showing the
	 * generic error message and the empty state in both cases.
	 */
	@Override
	public final void onFailure(retrofit2.Call<List<UserBackend>> call, Throwable t) {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			CoreApplication.showMessage(R.string.error);
			FindFriendsFragment2.showEmptyState(fragment);
		}
	}
}
