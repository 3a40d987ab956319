/*
 * Supplies the best-pick variant of the super card. It inherits all behaviour from
 * SuperCardAdapter, sets the band section to the best-deal type, and reads the title and the
 * pick-of-the-day subtitle from string resources through the inherited context.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.soltator.elbevik.R;

import on.BandType;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

public final class BestPickSuperCard extends SuperCardAdapter {

    public BestPickSuperCard(EnumMapBindAdapter adapter, FragmentActivity activity, boolean isGrid) {
        super(adapter, activity, isGrid);
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SUPER_CARD_BEST_SOLTATOR_DEAL;
    }

    @Override
    public final String getSubtitle() {
        return context.getString(R.string.supercard_headline_pick_of_the_day);
    }

    @Override
    public final String getTitle() {
        return context.getString(R.string.supercard_title_best_pick);
    }
}
