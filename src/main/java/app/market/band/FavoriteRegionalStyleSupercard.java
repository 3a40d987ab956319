/*
 * A super card with a fixed string resource as its title and a subtitle that names the wine style
 * taken from the first item's metadata.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.soltator.jsonModels.Card;
import com.soltator.elbevik.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.FeatureFlag;
import on.BandType;

public final class FavoriteRegionalStyleSupercard extends SuperCardAdapter {

    public FavoriteRegionalStyleSupercard(EnumMapBindAdapter baseChapterAdapter, FragmentActivity fragmentActivity, boolean isSeeAll) {
        super(baseChapterAdapter, fragmentActivity, isSeeAll);
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SUPER_CARD_FAVORITE_REGIONAL_STYLE;
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.supercard_title_favourite_regional_style);
    }

    @Override
    public final String getSubtitle() {
        // Reads only item 0, so the card needs at least one item before this is called.
        final SuperCardItem superCard = (SuperCardItem) getItem(0);
        final Card.Metadata metadata = superCard.metadata;

        if (null != metadata && null != metadata.wine_style) {

            // When isTestEnglish holds for this flag, a hard-coded English two-line text replaces
            // the localized resource. Missing metadata or a missing style gives an empty subtitle.
            if (isTestEnglish(FeatureFlag.favorite_regional_style)) {
                return String.format("More of what you like\nTop rated %s", superCard.metadata.wine_style.getName());
            } else {
                return context.getString(R.string.supercard_headline_favourite_regional_style, superCard.metadata.wine_style.getName());
            }
        } else return "";
    }
}
