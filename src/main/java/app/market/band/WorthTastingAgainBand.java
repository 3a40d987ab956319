/*
 * Super card for the "worth tasting again" band, supplying its band section and title and a
 * subtitle chosen by an English test flag.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import app.ui2.FeatureFlag;
import on.BandType;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.elbevik.R;

public final class WorthTastingAgainBand extends SuperCardAdapter {

    public WorthTastingAgainBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity, boolean isTesting) {
        super(baseChapterAdapter, activity, isTesting);
    }

    @Override public BandType getBandSection() {
        return BandType.SUPER_CARD_WORTH_TASTING_AGAIN;
    }

    @Override public String getSubtitle() {
        // When isTestEnglish returns true for worth_tasting_again, a fixed two-line English text
        // is shown. Otherwise the localized resource string is used.
        return isTestEnglish(FeatureFlag.worth_tasting_again)
                ? "Your highest-rated wines\nReady to buy again"
                : context.getString(R.string.supercard_headline_worth_tasting_again);
    }

    @Override public String getTitle() {
        return context.getString(R.string.supercard_title_worth_tasting_again);
    }
}
