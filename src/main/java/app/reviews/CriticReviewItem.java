/*
 * Adapts a WineCriticReview to the CriticsEntry interface, marking itself as a critic review with
 * no award. Its rank comes from the review's critic, so getRank throws if the review has no critic
 * attached.
 */
package app.reviews;

import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;

public final class CriticReviewItem implements CriticsAdapter.CriticsEntry {
    public final WineCriticReview review;

    public CriticReviewItem(WineCriticReview wineCriticReview) {
        this.review = wineCriticReview;
    }

    @Override
    public final Award getAward() {
        return null;
    }

    @Override
    public final int getRank() {
        return this.review.getWineCritic().getRank();
    }

    @Override
    public final WineCriticReview getReview() {
        return this.review;
    }

    @Override
    public final boolean isCriticReview() {
        return true;
    }
}
