/*
 * Handles a page of reviews for ReviewsByTasteActivity: a successful body is first saved to the
 * database in one transaction, then appended to the activity's ReviewAdapter or used to create it.
 * An unsuccessful response or a failure shows a snackbar instead. Both paths hide the progress bar
 * and report the number of added reviews to pagingHelper, zero when none arrived, so pagingHelper
 * must be set before a response comes back.
 */
package com.soltator.activities;

import android.view.View;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import user.util.ReviewHelper;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

public final class ReviewsCallback implements Callback<List<ReviewBackend>> {

    public final ReviewsByTasteActivity activity;

    public ReviewsCallback(ReviewsByTasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<List<ReviewBackend>> call, Response<List<ReviewBackend>> response) {
        int reviewsSize = 0;
        if (response.isSuccessful() && response.body() != null) {
            final List<ReviewBackend> reviews = response.body();
            reviewsSize = reviews.size();
            // endTransaction runs in finally even when saveReview throws, and
            // setTransactionSuccessful is reached only after every save returns.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (ReviewBackend review : reviews) {
                    ReviewHelper.saveReview(review, null, null, false);
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
            if (activity.reviewAdapter != null) {
                if (activity.reviewAdapter.reviews == null) {
                    activity.reviewAdapter.reviews = new ArrayList<>();
                }
                activity.reviewAdapter.reviews.addAll(reviews);
                activity.reviewAdapter.notifyDataSetChanged();
            } else {
                // On the first page the response list itself becomes the adapter's list.
                activity.reviewAdapter = activity.new ReviewAdapter(activity, reviews);
                activity.reviewsRecyclerView.setAdapter(activity.reviewAdapter);
            }
        } else {
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        }

        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // loadingMore is cleared on the error path too, so the footer spinner stops.
        if (activity.reviewAdapter != null) {
            activity.reviewAdapter.loadingMore = false;
            activity.reviewAdapter.notifyDataSetChanged();
        }
        activity.pagingHelper.setAdded(reviewsSize);
    }

    @Override
    public final void onFailure(Call<List<ReviewBackend>> call, Throwable throwable) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        Snackbar.make(activity.findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        activity.pagingHelper.setAdded(0);
    }
}
