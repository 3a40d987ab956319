package com.soltator.ratingexplainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.Statistics;

import java.util.Locale;

import soltator.web.app.R;

/**
 * First page of the rating explainer: the vintage's average rating, how many ratings it rests on
 * and, when the vintage is ranked, the top share of wines it belongs to. The arguments carry the
 * Statistics ("statistics") and the rank as a percentage ("percent", 0 when unranked).
 */
public class AverageRatingFragment extends Fragment {
    public Statistics statistics;
    public int percent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        statistics = (Statistics) arguments.getSerializable("statistics");
        percent = arguments.getInt("percent", 0);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView average = new TextView(inflater.getContext());
        TextView count = new TextView(inflater.getContext());
        TextView rank = new TextView(inflater.getContext());
        root.addView(average);
        root.addView(count);
        root.addView(rank);

        if (statistics != null && statistics.ratingsAverage != null) {
            average.setText(getString(R.string.rating_explainer_average, String.format(Locale.getDefault(), "%.1f", statistics.ratingsAverage)));
        }
        int ratings = statistics != null && statistics.ratingsCount != null ? statistics.ratingsCount : 0;
        count.setText(getString(R.string.based_on_x_user_reviews, ratings));
        // Only a rank inside the total (1 to 100 percent) is shown.
        if (percent > 0 && percent <= 100) {
            rank.setText(getString(R.string.rating_explainer_top_percent, percent));
        } else {
            rank.setVisibility(View.GONE);
        }
        return root;
    }
}
