/*
 * Receives reviews grouped by vintage id from a Retrofit call, saves each one locally, and hands
 * the saved rows to the owner's list adapter. For each backend review it finds a stored row with
 * the same id and copies that row's local id across before ReviewHelper.saveReview, then reads the
 * saved row back. The resulting map replaces the adapter's reviewsByVintageId, and only rows whose
 * vintage id is a key are redrawn. Call failures are ignored.
 */
package app.fragments.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.jsonModels.TopListItem;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import soltator.database.DatabaseHelper;
import user.util.ReviewHelper;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callback for vintage reviews load operation
 *
 */
public final class ReviewsLoadCallback implements Callback<Map<Long, List<ReviewBackend>>> {
    public final TopListDetailsScreenFragment owner;

    public ReviewsLoadCallback(final TopListDetailsScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final Call<Map<Long, List<ReviewBackend>>> call, final Response<Map<Long, List<ReviewBackend>>> response) {
        Map<Long, List<ReviewBackend>> reviews = response.body();
        // An unsuccessful response or an empty body leaves the adapter untouched.
        if (!response.isSuccessful() || reviews == null){
            return;
        }
        // Pre-sized to the number of vintages in the response.
        Map<Long, List<Review>> reviewsByVintageId = new HashMap<>(reviews.size());
        for(Map.Entry<Long, List<ReviewBackend>>reviewsEntry : reviews.entrySet()){
            List<Review> result = new ArrayList<>();
            for (ReviewBackend reviewBackend : reviewsEntry.getValue()){
                QueryBuilder matchQuery = DatabaseHelper.getReviewDao2().queryBuilder();
                Property idProperty = ReviewDao.Properties.Id;
                matchQuery.where(idProperty.eq(reviewBackend.getId()), new WhereCondition[0]);
                Review match = (Review) matchQuery.unique();
                if (match != null){
                    reviewBackend.setLocal_id(match.getLocal_id());
                }
                // An exception while saving or reading back skips only that review; the rest of
                // the vintage's reviews still go through.
                try {
                    ReviewHelper.saveReview(reviewBackend, CoreApplication.getSessionId(), null, false);
                    QueryBuilder savedQuery = DatabaseHelper.getReviewDao2().queryBuilder();
                    savedQuery.where(idProperty.eq(reviewBackend.getId()), new WhereCondition[0]);
                    result.add((Review) savedQuery.unique());
                } catch (Exception ignored) {}
            }
            // Added even when empty, so a vintage whose reviews all failed still maps to an empty
            // list.
            reviewsByVintageId.put(reviewsEntry.getKey(), result);
        }
        // With no adapter yet, the converted reviews are dropped.
        if (owner.listAdapter != null){
            owner.listAdapter.reviewsByVintageId = reviewsByVintageId;
            int pos = 0;
            for (TopListItem item : owner.listAdapter.items){
                // pos tracks the adapter index. With vintages 7, none and 9 and a key set of {9},
                // only position 2 is refreshed.
                if (item.getVintage() != null && reviewsByVintageId.keySet().contains(item.getVintage().getId())){
                    owner.listAdapter.notifyItemChanged(pos);
                }
                pos++;
            }
        }
    }

    @Override
    public void onFailure(final Call<Map<Long, List<ReviewBackend>>> call, final Throwable throwable) {
        // Nothing to do here
    }
}
