/*
 * Loads one page of a vintage's reviews for LatestActivity on a background thread, merges it into
 * the local review table and then into the screen's adapter. doInBackground asks for page
 * currentPage of reviewsPerPage items, saves each review inside a single transaction and reads the
 * stored row back. It returns null when the call throws an IOException or the server answers with
 * an error status. onPostExecute clears the activity's loadTask, rolls currentPage back on a null
 * result, and otherwise replaces reviews already shown with the same id and appends the rest.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;

import android.os.AsyncTask;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import network2.ApiClient;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;
import user.util.ReviewHelper;

public final class LatestReviewsLoadTask extends AsyncTask<Void, Void, List<Review>> {
    public final LatestActivity activity;

    public LatestReviewsLoadTask(LatestActivity activity) {
        this.activity = activity;
    }

    /**
     * Finds the stored review whose server id matches reviewBackend's id; unique() gives null when
     * there is no such row.
     */
    public static Review findExistingReview(ReviewBackend reviewBackend) {
        QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
        WhereCondition property = ReviewDao.Properties.Id.eq(reviewBackend.getId());
        WhereCondition[] children = new WhereCondition[0];
        WhereCondition whereCondition = property;
        queryBuilder.where(whereCondition, children);
        return (Review) queryBuilder.unique();
    }

    @Override
    public List<Review> doInBackground(@SuppressWarnings("NullableProblems") final Void[] params) {
        List<Review> reviews = null;
        final LatestActivity activityRef = this.activity;
        try {
            ApiClient.getInstance();
            final Call<List<ReviewBackend>> call = ApiClient.getService().getReviewsForVintage(
                    activityRef.vintage.getId(), LatestActivity.reviewsPerPage, activityRef.currentPage);
            final Response<List<ReviewBackend>> response = call.execute();
            // An error status leaves reviews null, which onPostExecute handles the same way as a
            // network failure.
            if (response.isSuccessful()) {
                reviews = new ArrayList<>();
                DatabaseHelper.beginNonExclusiveTransaction();
                try {
                    for (ReviewBackend reviewBackend : response.body()) {
                        Review existingReview = findExistingReview(reviewBackend);
                        // Copies the existing row's local id onto the backend object before
                        // saving, so the save is tied to that row.
                        if (existingReview != null) {
                            reviewBackend.setLocal_id(existingReview.getLocal_id());
                        }
                        ReviewHelper.saveReview(reviewBackend, CoreApplication.getCurrentUserId(), activityRef.vintage.getWine_id(), false);
                        // Reads the row back after saving, so the returned list holds stored
                        // Review objects with their local ids.
                        Review review = findExistingReview(reviewBackend);
                        reviews.add(review);
                    }
                    // If a save throws, this is skipped, and endTransaction in the finally block
                    // still closes the transaction.
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
            }
        } catch (IOException e) {
            Log.w("LatestReviewsLoadTask", "Loading the reviews page failed", e);
        }
        return reviews;
    }

    @Override
    public void onPostExecute(final List<Review> reviews) {
        final LatestActivity activityRef = this.activity;
        // Cleared in both the failure and success paths, as this task has finished.
        activityRef.loadTask = null;
        if (reviews == null) {
            // The failed page is asked for again on the next scroll, and an empty list says why.
            activityRef.currentPage--;
            if (activityRef.adapter.reviews.isEmpty()) {
                activityRef.emptyView.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            }
            return;
        }
        if (!reviews.isEmpty()) {
            final LatestActivity.ReviewAdapter adapter = activityRef.adapter;
            if (!reviews.isEmpty()) {
                // Items from this index on are the appended ones, e.g. 20 shown, 3 replaced and 7
                // new gives notifyItemRangeInserted(20, 7).
                int previousItemCount = adapter.reviews.size();
                for (Review review : reviews) {
                    boolean updated = false;
                    // Replace a review that is already shown, otherwise append it
                    for (Review existingReview : adapter.reviews) {
                        if (review.getId().equals(existingReview.getId())) {
                            updated = true;
                            // Replaced items are reported one at a time with notifyItemChanged;
                            // the break ends the scan at the first match by id.
                            int reviewIndex = adapter.reviews.indexOf(existingReview);
                            adapter.reviews.set(reviewIndex, review);
                            adapter.notifyItemChanged(reviewIndex);
                            break;
                        }
                    }
                    if (!updated) {
                        // Appended items are not reported here; one range notification after the
                        // loop covers them all.
                        adapter.reviews.add(review);
                    }
                }
                if (adapter.reviews.size() != previousItemCount) {
                    adapter.notifyItemRangeInserted(previousItemCount, adapter.reviews.size() - previousItemCount);
                }
            }
        }
    }
}
