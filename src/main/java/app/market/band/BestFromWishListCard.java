/*
 * Super card for the best-from-your-wish-list band: it supplies the band section, title and
 * subtitle, and hands its constructor arguments unchanged to SuperCardAdapter.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import com.soltator.elbevik.R;

import on.BandType;

import app.ui2.FeatureFlag;

public final class BestFromWishListCard extends SuperCardAdapter {

    public BestFromWishListCard(EnumMapBindAdapter baseChapterAdapter,
        FragmentActivity activity, boolean shouldUnlockGoldFeatures) {
        super(baseChapterAdapter, activity, shouldUnlockGoldFeatures);
    }

    @Override public final BandType getBandSection() {
        return BandType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST;
    }

    @Override public final String getSubtitle() {
        // When the English test for this feature flag is on, the subtitle is a fixed two-line
        // English text joined by a newline; otherwise it is the localized string resource.
        return SuperCardAdapter.isTestEnglish(FeatureFlag.best_from_your_wish_list) ?
                "From your wishlist\nBuy now while it's in stock" :
                context.getString(R.string.supercard_headline_best_from_your_wish_list);
    }

    @Override public final String getTitle() {
        return context.getString(R.string.supercard_title_best_from_your_wish_list);
    }
}
