package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.databinding.FullWidthCardBinding
import app.views.bind
import com.soltator.wineexplorer.R

/**
 * Card shown in CardListHolder's horizontal list. CardListAdapter creates it only when the view
 * type equals layoutId.
 */
class FullWidthCardHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<FullWidthCardHolder.FullWidthCardItem, FullWidthCardBinding>(
    tracker,
    adapter,
    FullWidthCardBinding.bind(
        LayoutInflater.from(parent.context).inflate(
            R.layout.discover_full_width_card_item, parent, false,
        ),
    ),
) {
    companion object {
        @JvmField
        val layoutId = R.layout.discover_full_width_card_item
    }

    class FullWidthCardItem : DiscoverEntryHolder.DiscoverEntryWithImage()

    override fun bind(item: FullWidthCardItem) {
        /**
         * Runs on every bind, so a recycled or rebound card reports being shown again.
         */
        trackEntryShown(item.id, item, null, item.title)
        binding.run {
            presenter.setSectionText(item, txtTitle)

            presenter.loadBackground(
                item.imageUri,
                backgroundFullImage,
                backgroundVisibleImage,
                item.sectionType,
                item.anchor,
                item.data,
            )

            bindSectionFlag(item, secondImage)

            // Tapping the card root opens the section with this item's positions, type, data and
            // title.
            root.bind {
                presenter.openSection(tracker, it.context,
                    item.sectionPosition,
                    item.cardPosition,
                    item.sectionType,
                    item.data,
                    item.title,
                )
            }
        }
    }
}
