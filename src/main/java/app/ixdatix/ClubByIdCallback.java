/*
 * Retrofit callback that finds the club whose id equals the id given at construction in a fetched
 * club list and posts it to the view model's club LiveData. If the request fails, the response is
 * unsuccessful or no club matches, it posts null instead.
 */
package app.ixdatix;

import retrofit2.Response;

import com.soltator.jsonModels.IxdaTix;

import java.util.Iterator;
import java.util.List;

public final class ClubByIdCallback implements retrofit2.Callback<List<IxdaTix>> {
    public final IxdaTixViewModel viewModel;
    public final long clubId;

    public ClubByIdCallback(IxdaTixViewModel ixdaTixViewModel, long clubId) {
        this.viewModel = ixdaTixViewModel;
        this.clubId = clubId;
    }

    @Override
    public final void onFailure(retrofit2.Call<List<IxdaTix>> call, Throwable th) {
        this.viewModel.club.postValue(null);
    }

    @Override
    public final void onResponse(retrofit2.Call<List<IxdaTix>> call, Response<List<IxdaTix>> apiResponse) {
        int i = IxdaTixViewModel.defaultValue;
        IxdaTixViewModel ixdaTixViewModel = this.viewModel;
        // Only a successful body is scanned. The first element with a matching id is posted and
        // ends the method, so any later duplicates are ignored.
        if (apiResponse.isSuccessful()) {
            Iterator<IxdaTix> it = apiResponse.body().iterator();
            while (it.hasNext()) {
                IxdaTix next = it.next();
                if (this.clubId == next.id) {
                    ixdaTixViewModel.club.postValue(next);
                    return;
                }
            }
        }
        // Reached on an unsuccessful status or when nothing matches; for example, clubId 7 against
        // ids 3 and 5.
        ixdaTixViewModel.club.postValue(null);
    }
}
