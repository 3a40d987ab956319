/*
 * Adds a PriceUpdateListener to the shared ContentBinder state; the explore-band and show-detail
 * binders hand priceListener to the wine list adapters they create while binding.
 */
package app.detail;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;
import app.campaign.PriceUpdateListener;
import app.ui2.SearchSource;

public abstract class CoreBinder<T extends RecyclerView.ViewHolder> extends ContentBinder<T> {

    public final PriceUpdateListener priceListener;

    public CoreBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource, PriceUpdateListener priceUpdateListener) {
        super(chapterAdapter, context, fragmentManager, searchSource);

        this.priceListener = priceUpdateListener;
    }
}
