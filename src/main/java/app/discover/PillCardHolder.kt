/*
 * Binds one pill-shaped card inside a pill list. The title is set, the presenter loads the
 * background into two image views, the card is reported as shown, and a tap opens its section
 * through the presenter. Unlike the full-width card, it sets no section flag.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapters.MultiTypeAdapter
import app.popular.SectionView
import app.analytics.AnalyticsTracker
import com.soltator.views.databinding.DiscoverFullWidthPillItemBinding
import app.views.bind
import com.soltator.jsonModels.SectionType
import com.soltator.wineexplorer.R

class PillCardHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<DiscoverFullWidthPillItemBinding, PillCardHolder.PillCardItem>(
    tracker,
    adapter,
    DiscoverFullWidthPillItemBinding.bind(
        LayoutInflater.from(parent.context).inflate(
            R.layout.discover_full_width_pill_item,
            parent,
            false,
        ),
    ),
) {
    companion object {
        @JvmField
        val layoutId = R.layout.discover_full_width_pill_item
    }

    class PillCardItem : DiscoverEntryWithImage()

    override fun bind(item: PillCardItem) {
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

            // For OFFER cards the reported title is the text now shown in txtTitle, so
            // setSectionText must run first. Other types report item.title. The safe call passes
            // null when the view has no text.
            if (item.sectionType == SectionType.OFFER) {
                trackEntryShown(item.id, item, null, txtTitle.text?.toString())
            } else {
                trackEntryShown(item.id, item, null, item.title)
            }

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
