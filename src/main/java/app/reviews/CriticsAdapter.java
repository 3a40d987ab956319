/*
 * Binds a section's list of critic reviews and competition awards, one row per entry, into the
 * critics_item layout. The constructor sorts the given list in place with CartComparator, so the
 * caller's list is reordered and row positions follow that order. Each bind resets the row, then
 * fills it from whichever kind of entry sits at that position: critic reviews show a reviewer line
 * plus one of three score styles, and awards show medal, score and competition lines. CriticsEntry
 * lets both kinds share one list, and CriticViewHolder caches the row's views.
 */
package app.reviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.TextUtils;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import app.locale.LocaleProvider;

import app.ui2.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sorting.CartComparator;

import soltator.web.app.R;

public final class CriticsAdapter extends CountedSectionAdapter {
    public final FragmentActivity activity;
    /**
     * This is the same list object the constructor received and sorted; getCount and binding both
     * read it by position, so changing it needs a refresh of the adapter.
     */
    public List<CriticsEntry> items;

    public CriticsAdapter(ListBindAdapter parentAdapter, FragmentActivity fragmentActivity, ArrayList<CriticsEntry> arrayList) {
        super(parentAdapter);
        this.activity = fragmentActivity;
        this.items = arrayList;
        // Sorts in place once; entries added to the list later are not re-sorted.
        Collections.sort(this.items, new CartComparator(6));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CriticViewHolder criticViewHolder = (CriticViewHolder) viewHolder;
        // Holders are recycled, so every optional view is first set to GONE. Each branch then
        // makes only its own views VISIBLE.
        criticViewHolder.pointsText.setVisibility(View.GONE);
        criticViewHolder.ratingStars.setVisibility(View.GONE);
        criticViewHolder.ratingGlasses.setVisibility(View.GONE);
        criticViewHolder.reviewerText.setVisibility(View.GONE);
        criticViewHolder.competitionText.setVisibility(View.GONE);
        // The first row has no divider above it; every later row shows one.
        criticViewHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        CriticsEntry criticsEntry = this.items.get(position);
        if (criticsEntry.isCriticReview()) {
            WineCriticReview review = criticsEntry.getReview();
            // A review without a critic leaves the row with only its divider, since all other
            // views were hidden above.
            if (review.getWineCritic() != null) {
                String string = this.activity.getString(R.string.wine_facts_critic, new Object[]{review.getWineCritic().getName()});
                // With a review date, the critic line and the date formatted for the current
                // locale are combined into one reviewer string.
                if (review.getReviewed_at() != null) {
                    List arrayList = new ArrayList();
                    arrayList.add(string);
                    arrayList.add(TextUtils.getTime(review.getReviewed_at(), LocaleProvider.getInstance().getLocale(), CoreApplication.appContext));
                    string = ColorUtils.joinWithoutNulls(arrayList);
                }
                criticViewHolder.reviewerText.setText(string);
                criticViewHolder.reviewerText.setVisibility(View.VISIBLE);
                float f;
                // The critic's score type picks one display, and each case returns right away: 0
                // shows text built from the score and the maximum, 1 shows stars and 2 shows
                // glasses, both sized to score_max. Any other type shows only the reviewer line.
                switch (review.getWineCritic().getScore_type()) {
                    case 0:
                        criticViewHolder.pointsText.setText(this.activity.getString(R.string.critic_score_max_score, new Object[]{review.getScore(), Integer.valueOf(review.getWineCritic().getScore_max())}));
                        criticViewHolder.pointsText.setVisibility(View.VISIBLE);
                        return;
                    case 1:
                        criticViewHolder.ratingStars.setNumStars(review.getWineCritic().getScore_max());
                        String score = review.getScore();
                        try {
                            // A score such as "4.5" fills 4.5 of score_max stars; text that
                            // doesn't parse, or a null score, falls back to 0 rather than failing
                            // the bind.
                            f = Float.parseFloat(score);
                        } catch (Exception unused) {
                            f = 0.0f;
                        }
                        criticViewHolder.ratingStars.setRating(f);
                        criticViewHolder.ratingStars.setVisibility(View.VISIBLE);
                        return;
                    case 2:
                        criticViewHolder.ratingGlasses.setNumStars(review.getWineCritic().getScore_max());
                        String glassesScore = review.getScore();
                        try {
                            // Uses the same parsing and fallback as the stars case, applied to the
                            // glasses bar.
                            f = Float.parseFloat(glassesScore);
                        } catch (Exception unused) {
                            f = 0.0f;
                        }
                        criticViewHolder.ratingGlasses.setRating(f);
                        criticViewHolder.ratingGlasses.setVisibility(View.VISIBLE);
                        return;
                    default:
                        return;
                }
            }
        } else {
            Award award = criticsEntry.getAward();
            // Award rows fill three text lines from optional parts and drop the ones that are
            // absent; each line is made visible even when none of its parts exist.
            ArrayList medalParts = new ArrayList();
            if (award.getMedal() != null) {
                medalParts.add(this.activity.getString(R.string.wine_facts_medal, new Object[]{award.getMedal()}));
            }
            if (award.getTrophy() != null) {
                medalParts.add(award.getTrophy());
            }
            criticViewHolder.pointsText.setText(ColorUtils.joinWithoutNulls(medalParts));
            criticViewHolder.pointsText.setVisibility(View.VISIBLE);
            ArrayList scoreParts = new ArrayList();
            if (award.getScore() != null) {
                scoreParts.add(this.activity.getString(R.string.wine_facts_score, new Object[]{award.getScore()}));
            }
            // A year of 0 is treated as unknown and left out.
            if (award.getYear() != 0) {
                scoreParts.add(this.activity.getString(R.string.wine_facts_year, new Object[]{String.valueOf(award.getYear())}));
            }
            criticViewHolder.reviewerText.setText(ColorUtils.joinWithoutNulls(scoreParts));
            criticViewHolder.reviewerText.setVisibility(View.VISIBLE);
            ArrayList competitionParts = new ArrayList();
            if (award.getCompetition() != null) {
                competitionParts.add(award.getCompetition().getName());
            }
            if (award.getEdition() != null) {
                competitionParts.add(award.getEdition());
            }
            criticViewHolder.competitionText.setText(ColorUtils.joinWithoutNulls(competitionParts));
            criticViewHolder.competitionText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CriticViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.critics_item, viewGroup, false));
    }

    /**
     * Common view of a critics row: critic review entries return a review and no award, award
     * entries the reverse, and isCriticReview tells the binder which getter is safe to use.
     */
    public interface CriticsEntry {
        WineCriticReview getReview();

        Award getAward();

        int getRank();

        boolean isCriticReview();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only changes visibility and
     * contents.
     */
    public final class CriticViewHolder extends RecyclerView.ViewHolder {
        public final IndicatorRatingBar ratingStars;
        public final IndicatorRatingBar ratingGlasses;
        public final TextView pointsText;
        public final TextView reviewerText;
        public final TextView competitionText;
        public final View divider;

        public CriticViewHolder(View view) {
            super(view);
            ratingStars = (IndicatorRatingBar) view.findViewById(R.id.critic_rating_stars);
            ratingGlasses = (IndicatorRatingBar) view.findViewById(R.id.critic_rating_glasses);
            pointsText = (TextView) view.findViewById(R.id.critic_points);
            reviewerText = (TextView) view.findViewById(R.id.critic_reviewer);
            competitionText = (TextView) view.findViewById(R.id.critic_competition);
            divider = view.findViewById(R.id.divider);
        }
    }
}
