/*
 * Receives a vintage's reviews from an asynchronous request and shows one of them in an explore
 * result list. On a successful, non-empty response it moves to the owner activity's UI thread.
 * There it stores the first review in the adapter's review map under the vintage id and redraws
 * only that vintage's row. Failed calls, unsuccessful responses and empty bodies change nothing.
 */
package app.cart;

import retrofit2.Response;

import app.orders.ExploreResultsAdapter;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

public final class ReviewsLoadCallback implements retrofit2.Callback<List<ReviewBackend>> {
    public final ExploreBand2 owner;
    public final ExploreResultsAdapter listener;
    public final Vintage vintage;

    public ReviewsLoadCallback(ExploreBand2 owner, ExploreResultsAdapter listener, Vintage vintage) {
        this.owner = owner;
        this.listener = listener;
        this.vintage = vintage;
    }

    @Override
    public final void onFailure(final retrofit2.Call<List<ReviewBackend>> call, Throwable th) {
    }

    @Override
    public final void onResponse(retrofit2.Call<List<ReviewBackend>> call, final Response<List<ReviewBackend>> apiResponse) {
        if (apiResponse.isSuccessful()) {
            final List<ReviewBackend> reviews = apiResponse.body();
            if (reviews != null && !reviews.isEmpty()) {
                // Posted to the activity's UI thread, so the row is redrawn there whichever thread
                // delivers the response.
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first, most helpful review is the one a row shows.
                        listener.reviews.put(vintage.getId(), reviews.get(0));
                        // The row is located by the vintage's current index, so a list that
                        // changed since the request still updates the right row. A vintage no
                        // longer in the list gives -1, and no row is redrawn, though the review
                        // stays in the map.
                        int position = listener.vintages.indexOf(vintage);
                        if (position >= 0) {
                            listener.notifyItemChanged(position);
                        }
                    }
                });
            }
        }
    }
}
