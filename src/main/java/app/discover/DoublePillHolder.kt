/*
 * Binds a Discover row that shows two pills side by side. bind reports both pills once, then gives
 * each half a title, background and click handler that opens that pill's section. Unlike the
 * double-card row, it shows no flag image. A missing pill leaves its half invisible. The row entry
 * only wraps the pair and supplies the positions used for tracking and clicks.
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
import com.soltator.views.databinding.DiscoverDoublePillItemBinding

class DoublePillHolder(
    adapter: DiscoverAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker
) :
    DiscoverEntryHolder<DiscoverDoublePillItemBinding, DoublePillHolder.DoublePillEntry>(
        tracker,
        adapter,
        DiscoverDoublePillItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    /**
     * An empty string goes as the treatment id, so a first pill of type OFFER reports that instead
     * of its title. Each half is made VISIBLE before filling, to undo an INVISIBLE left by a
     * recycled row. INVISIBLE keeps the missing half's space.
     */
    override fun bind(model: DoublePillEntry) {

        model.pair.let { pair ->
            trackEntryShown(model.itemId, pair.first, pair.second, "")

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
                item.firstItem.root.bind(DoublePillFirstClick(this, model, entry))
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
                item.secondItem.root.bind(DoublePillSecondClick(this, model, entry))
            }
                ?: run { item.secondItem.root.visibility = View.INVISIBLE }
        }
    }

    class DoublePillEntry(
        val pair: Pair<PillCardHolder.PillCardItem?, PillCardHolder.PillCardItem?>
    ) : DiscoverEntryHolder.DiscoverEntryWithImage()

    companion object {
        /**
         * Layout id for this row type; it matches the inflated DiscoverDoublePillItemBinding.
         */
        val layoutRes: Int = R.layout.discover_double_pill_item
    }
}
