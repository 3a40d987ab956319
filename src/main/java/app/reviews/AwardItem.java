/*
 * Adapts an Award to the CriticsEntry interface: it reports itself as not a critic review and
 * returns no review. It takes its rank from the award's competition, which must therefore be
 * non-null.
 */
package app.reviews;

import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;

public final class AwardItem implements CriticsAdapter.CriticsEntry {
    public final Award award;

    public AwardItem(Award award) {
        this.award = award;
    }

    @Override
    public final Award getAward() {
        return this.award;
    }

    @Override
    public final int getRank() {
        return this.award.getCompetition().getRank();
    }

    @Override
    public final WineCriticReview getReview() {
        return null;
    }

    @Override
    public final boolean isCriticReview() {
        return false;
    }
}
