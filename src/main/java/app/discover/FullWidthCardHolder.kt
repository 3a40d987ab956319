/*
 * Binds one full-width discover card. Each bind reports the card as shown, sets its title and has
 * the presenter load the background into two image views. It then sets the section flag and wires
 * a tap that opens the section. The section's positions, type, data and title are passed along so
 * the presenter can open and report the right target.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.MultiTypeAdapter
import app.popular.SectionView
import app.analytics.AnalyticsTracker
import com.soltator.views.databinding.DiscoverFullWidthCardItemBinding
import app.views.bind
import com.soltator.wineexplorer.R

class FullWidthCardHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<DiscoverFullWidthCardItemBinding, FullWidthCardHolder.FullWidthCardItem>(
    tracker,
    adapter,
    DiscoverFullWidthCardItemBinding.bind(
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
         * Tracking reads item.title directly, before the title view has been filled.
         */
        trackEntryShown(item.id, item, null, item.title)
        binding.run {
            SectionView.setSectionText(item, txtTitle)

            presenter.loadBackground(
                item.imageUri,
                backgroundFullImage,
                backgroundVisibleImage,
                item.sectionType,
                item.anchor,
                item.data,
            )

            bindSectionFlag(item, secondImage)

            // The block receives the tapped view, and that view's context is handed to
            // openSection.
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
