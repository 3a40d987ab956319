/*
 * Handles the popular-in-country rankings for the find-friends screen. On a successful, non-empty
 * response, each ranked user is synced locally, and the rankings and ranking id are handed to the
 * info adapter, which is then refreshed. The stats section is hidden when the fragment has a
 * launch extra. finishRequest runs whenever the activity is alive, whether the call succeeded or
 * not.
 */
package app.fragments.callbacks;

import com.soltator.jsonModels.Rank;
import com.soltator.jsonModels.Ranks;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.List;

import app.social.PopularInCountryAdapter;
import user.util.UserUtils;

public final class RankingsCallback implements retrofit2.Callback<Ranks> {

	public final FindFriendsFragment2 fragment;
	/**
	 * Passed on to the adapter as its country code.
	 */
	public final String       rankingId;

	public RankingsCallback(FindFriendsFragment2 fragment, String rankingId) {
		this.fragment = fragment;
		this.rankingId = rankingId;
	}

	@Override
	public final void onResponse(retrofit2.Call<Ranks> call, retrofit2.Response<Ranks> response) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			boolean success = response.isSuccessful();

			if (success) {
				Ranks ranks = response.body();

				if (null != ranks.getRankings() && false == ranks.getRankings().isEmpty()) {
					UserBackend user;

					// Ranks without a user are skipped when syncing.
					for (Rank r : ranks.getRankings()) {
						user = r.user;

						if (null != user) {
							UserUtils.syncUser(user);
						}
					}

					List<Rank> rankings = ranks.getRankings();
					PopularInCountryAdapter popularInCountry = fragment.friendsAdapter.infoAdapter;
					popularInCountry.countryCode = rankingId;
					popularInCountry.ranks = rankings;
					popularInCountry.refresh();

					// With a launch extra present, the stats section is hidden after the rankings
					// are loaded.
					if (fragment.hasLaunchExtra()) {
						fragment.friendsAdapter.setStatsVisible(false);
					}
				}
			}

			// Runs for successful, empty and non-successful responses alike, so the fragment's
			// request accounting always completes while the activity is alive.
			FindFriendsFragment2.finishRequest(fragment);
		}
	}

	@Override
	public final void onFailure(retrofit2.Call<Ranks> call, Throwable t) {
		if (null != fragment.getActivity() && !fragment.getActivity().isFinishing()) {
			FindFriendsFragment2.finishRequest(fragment);
		}
	}
}
