/*
 * Handles recommended users for the find-friends screen. On a successful, non-empty response,
 * every user is synced into the database in one transaction and the resulting entities are
 * appended to the featured adapter, which is then redrawn. The recommended-users section is
 * refreshed afterward, and the users section is hidden when the fragment has a launch extra.
 * finishRequest runs for every outcome while the activity is alive.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.ArrayList;
import java.util.List;

import app.adapters.FindFriendsAdapter;
import app.social.RecommendedUsersAdapter;
import soltator.database.DatabaseHelper;
import user.util.UserUtils;

/**
 * Callback that receives a list of users from the api and shows them in the friends list.
 */
public final class UserListCallback implements retrofit2.Callback<List<UserBackend>> {

	public final FindFriendsFragment2 fragment;

	public UserListCallback(FindFriendsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(retrofit2.Call<List<UserBackend>> call, retrofit2.Response<List<UserBackend>> response) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			List<UserBackend> userBackends = null;
			boolean success = response.isSuccessful();

			if (success) {
				userBackends = response.body();

				if (null != userBackends && false == userBackends.isEmpty()) {
					// Presized to the response length, since exactly one entity is added per
					// backend user.
					List<User> users = new ArrayList<>(userBackends.size());
					User userEntity;
					// setTransactionSuccessful is reached only if every syncUser call returns; the
					// finally block ends the transaction in either case.
					DatabaseHelper.beginTransaction();

					try {
						for (UserBackend userBackend : userBackends) {
							userEntity = UserUtils.syncUser(userBackend);
							users.add(userEntity);
						}

						DatabaseHelper.setTransactionSuccessful();
					} finally {
						DatabaseHelper.endTransaction();
					}

					RecommendedUsersAdapter recommendedUsers = fragment.friendsAdapter.statsAdapter;
					FindFriendsAdapter adapter = recommendedUsers.featuredAdapter;
					// The entities are appended to the adapter's existing items rather than
					// replacing them.
					adapter.items.addAll(users);
					// A full data-set notification is used because the appended rows are not
					// reported as a range.
					adapter.notifyDataSetChanged();
					recommendedUsers.refresh();

					if (fragment.hasLaunchExtra()) {
						fragment.friendsAdapter.setUsersVisible(false);
					}
				}
			}

			// Runs whether the response was empty, successful or an error, so the request is
			// always marked finished.
			FindFriendsFragment2.finishRequest(fragment);
		}
	}

	@Override
	public final void onFailure(retrofit2.Call<List<UserBackend>> call, Throwable t) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			FindFriendsFragment2.finishRequest(fragment);
		}
	}
}
