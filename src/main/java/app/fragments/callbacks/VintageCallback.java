/*
 * Receives the result of a vintage request for the search screen. Results that arrive after the
 * fragment's activity is gone or finishing are dropped. Otherwise the host's content view is
 * hidden and the listener gets true only for a successful response, whose body is saved first.
 */
package app.fragments.callbacks;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import model.VintageUtils;
import search.ProfileSearchHelper;

public final class VintageCallback implements Callback<VintageBackend> {

	public final SearchAllFragment fragment;
	public final ProfileSearchHelper.ProfileSearchCallback listener;

	public VintageCallback(SearchAllFragment searchAllFragment, ProfileSearchHelper.ProfileSearchCallback profileSearchCallback) {
		this.fragment = searchAllFragment;
		this.listener = profileSearchCallback;
	}

	@Override
	public final void onFailure(Call<VintageBackend> call, Throwable th) {
		SearchAllFragment searchAllFragment = this.fragment;
		// The activity check keeps a closed screen from being updated.
		if (searchAllFragment.getActivity() != null && !searchAllFragment.getActivity().isFinishing()) {
			AnimationUtils.hideView(searchAllFragment.host.getContentView());
			this.listener.onResult(false);
		}
	}

	@Override
	public final void onResponse(Call<VintageBackend> call, Response<VintageBackend> apiResponse) {
		SearchAllFragment searchAllFragment = this.fragment;
		if (searchAllFragment.getActivity() != null && !searchAllFragment.getActivity().isFinishing()) {
			// Only a successful body is saved, and the listener is told whether the
			// response was successful.
			if (apiResponse.isSuccessful()) {
				VintageUtils.saveVintage(apiResponse.body(), false);
			}
			AnimationUtils.hideView(searchAllFragment.host.getContentView());
			this.listener.onResult(apiResponse.isSuccessful());
		}
	}
}
