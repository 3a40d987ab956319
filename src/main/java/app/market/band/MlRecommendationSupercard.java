/*
 * A super card whose title and subtitle both come from fixed string resources; neither uses item
 * data.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import on.BandType;

public final class MlRecommendationSupercard extends SuperCardAdapter {

    public MlRecommendationSupercard(EnumMapBindAdapter baseChapterAdapter, FragmentActivity fragmentActivity, boolean isSeeAll) {
        super(baseChapterAdapter, fragmentActivity, isSeeAll);
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SUPER_CARD_ML_RECOMMENDATION;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.supercard_title_ml_recommendation);
    }

    @Override
    public final String getSubtitle() {
        // The same text is shown whatever items the card holds.
        return context.getString(R.string.supercard_headline_ml_recommendation);
    }
}
