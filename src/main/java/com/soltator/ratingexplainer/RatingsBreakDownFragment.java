/*
 * Loads a vintage and, optionally, the user's own vintage from the local database by the ids in
 * the fragment arguments. It then builds three stacked text rows in code and fills them through
 * updateViews. updateViews reads only the fields vintage and userVintage, so a caller can set
 * vintage and call it again to refresh the rows. It returns early until onCreateView has created
 * the rows.
 */
package com.soltator.ratingexplainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;

import java.util.Locale;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Second page of the rating explainer: the vintage's stored rating statistics next to the user's
 * own rating of it. The arguments give the vintage ("VINTAGE_ID") and, when the user has one, the
 * local user vintage ("LOCAL_USER_VINTAGE_ID"). updateViews shows a newly set vintage.
 */
public class RatingsBreakDownFragment extends Fragment {
    public Vintage vintage;
    public UserVintage userVintage;
    public TextView averageView;
    public TextView countView;
    public TextView userRatingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        // A vintage set before the view is created is kept, and the stored id loads one only when
        // none was set.
        if (vintage == null && arguments.containsKey("VINTAGE_ID")) {
            vintage = DatabaseHelper.getVintageDao2().load(arguments.getLong("VINTAGE_ID"));
        }
        // Unlike vintage, userVintage is reloaded whenever the id is present, replacing any value
        // already set.
        if (arguments.containsKey("LOCAL_USER_VINTAGE_ID")) {
            userVintage = DatabaseHelper.getUserVintageDao2().load(arguments.getLong("LOCAL_USER_VINTAGE_ID"));
        }

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        averageView = new TextView(inflater.getContext());
        countView = new TextView(inflater.getContext());
        userRatingView = new TextView(inflater.getContext());
        root.addView(averageView);
        root.addView(countView);
        root.addView(userRatingView);
        updateViews();
        return root;
    }

    /** Shows the statistics of vintage and the user's rating. Does nothing before the views exist. */
    public void updateViews() {
        if (averageView == null) {
            return;
        }
        VintageStatistics statistics = vintage != null ? vintage.getLocal_statistics() : null;
        // Shows the not-enough-ratings text when there are no statistics or no average, and also
        // when the status is BELOW_THRESHOLD even though an average is stored.
        if (statistics == null || statistics.getRatings_average() == null || StatisticsStatus.BELOW_THRESHOLD.equals(statistics.getStatus())) {
            // Too few ratings for an average.
            averageView.setText(R.string.rating_explainer_not_enough_ratings);
        } else {
            // Formats with one decimal in the device locale, e.g. an average of 4.25 shows as 4.3,
            // or 4,3 where the comma is the decimal mark.
            averageView.setText(getString(R.string.rating_explainer_average, String.format(Locale.getDefault(), "%.1f", statistics.getRatings_average())));
        }
        // A missing count shows as 0 ratings rather than hiding the row.
        int ratings = statistics != null && statistics.getRatings_count() != null ? statistics.getRatings_count() : 0;
        countView.setText(getString(R.string.based_on_x_user_reviews, ratings));

        Review review = userVintage != null ? userVintage.getLocal_review() : null;
        // A null or zero rating counts as not rated and hides the row; VISIBLE is set again
        // because an earlier call may have hidden it.
        if (review != null && review.getRating() != null && review.getRating() > 0) {
            userRatingView.setVisibility(View.VISIBLE);
            userRatingView.setText(getString(R.string.rating_explainer_your_rating, String.format(Locale.getDefault(), "%.1f", review.getRating())));
        } else {
            userRatingView.setVisibility(View.GONE);
        }
    }
}
