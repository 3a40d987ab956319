/*
 * Binds a Discover row that shows two full-width cards side by side. bind reports both cards once,
 * then gives each half a title, background, flag and click handler that opens that card's section.
 * A missing card leaves its half invisible. The row entry wraps the pair and supplies the
 * positions and the title used for tracking and clicks.
 */
package app.discover

import app.popular.SectionView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics.AnalyticsTracker
import app.melraro.ui.DiscoverAdapter
import app.views.bind
import com.soltator.wineexplorer.R
import com.soltator.views.databinding.DiscoverDoubleCardItemBinding

class DoubleCardHolder(
    adapter: DiscoverAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker
) :
    DiscoverEntryHolder<DiscoverDoubleCardItemBinding, DoubleCardHolder.DoubleCardEntry>(
        tracker,
        adapter,
        DiscoverDoubleCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * Each half is set VISIBLE first, because a recycled holder may still be INVISIBLE from a row
     * that lacked that card. INVISIBLE rather than GONE keeps the empty half's space, so the other
     * card holds its place. The row's title goes as the treatment id, which is sent only for a
     * first card of type OFFER.
     */
    override fun bind(model: DoubleCardEntry) {

        model.pair.let { pair ->
            trackEntryShown(model.itemId, pair.first, pair.second, model.title)

            pair.first?.let { entry ->
                item.firstItem.root.visibility = View.VISIBLE
                SectionView.setSectionText(entry, item.firstItem.txtTitle)
                presenter.loadBackground(
                    entry.imageUri,
                    item.firstItem.backgroundFullImage,
                    item.firstItem.backgroundVisibleImage,
                    entry.sectionType,
                    entry.anchor,
                    entry.data
                )
                bindSectionFlag(entry, item.firstItem.secondImage)
                item.firstItem.root.bind(DoubleCardFirstClick(this, model, entry))
            }
                ?: run { item.firstItem.root.visibility = View.INVISIBLE }

            pair.second?.let { entry ->
                item.secondItem.root.visibility = View.VISIBLE
                SectionView.setSectionText(entry, item.secondItem.txtTitle)
                presenter.loadBackground(
                    entry.imageUri,
                    item.secondItem.backgroundFullImage,
                    item.secondItem.backgroundVisibleImage,
                    entry.sectionType,
                    entry.anchor,
                    entry.data
                )
                bindSectionFlag(entry, item.secondItem.secondImage)
                item.secondItem.root.bind(DoubleCardSecondClick(this, model, entry))
            }
                ?: run { item.secondItem.root.visibility = View.INVISIBLE }
        }
    }

    class DoubleCardEntry(
        val pair: Pair<FullWidthCardHolder.FullWidthCardItem?, FullWidthCardHolder.FullWidthCardItem?>
    ) : DiscoverEntryHolder.DiscoverEntryWithImage()

    companion object {
        /**
         * Layout id for this row type; it matches the inflated DiscoverDoubleCardItemBinding.
         */
        val layoutRes: Int = R.layout.discover_double_card_item
    }
}
