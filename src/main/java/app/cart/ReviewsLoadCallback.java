package app.cart;

import a20.z_2;

import app.orders.ExploreResultsAdapter;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

/**
 * Passes reviews fetched for one vintage on to the results adapter.
 */
public final class ReviewsLoadCallback implements a20.d_2<List<ReviewBackend>> {
    public final ExploreBand2 owner;
    public final ExploreResultsAdapter listener;
    public final Vintage vintage;

    public ReviewsLoadCallback(ExploreBand2 owner, ExploreResultsAdapter listener, Vintage vintage) {
        this.owner = owner;
        this.listener = listener;
        this.vintage = vintage;
    }

    /**
     * Failures are ignored, and the adapter keeps whatever reviews it already had.
     */
    @Override
    public final void b(final a20.b_2<List<ReviewBackend>> call, Throwable th) {
    }

    @Override
    public final void e(a20.b_2<List<ReviewBackend>> call, final z_2<List<ReviewBackend>> apiResponse) {
        if (apiResponse.a()) {
            final List<ReviewBackend> reviews = apiResponse.b;
            // Null or empty lists are never passed on.
            if (reviews != null && !reviews.isEmpty()) {
                // Posted to the activity's UI thread, so setReviews runs there whichever thread
                // delivers the response.
                owner.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.setReviews(vintage, reviews);
                    }
                });
            }
        }
    }
}
