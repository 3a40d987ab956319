/*
 * Shows a section as a nested horizontal list of full-width cards. The holder inflates its own
 * layout and configures the inner RecyclerView once in init. On each bind it reuses or creates a
 * CardListAdapter, empties it and fills it with the item's cards under the FullWidthCardHolder
 * view type. The inner adapter turns that view type into FullWidthCardHolder instances, each sized
 * to a share of the list's measured width.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.viewbinding.ViewBinding
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import com.soltator.views.databinding.DiscoverSectionCardListViewHolderBinding
import decorations.SpacingItemDecoration
import com.soltator.wineexplorer.R

class CardListHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<DiscoverSectionCardListViewHolderBinding, CardListHolder.CardListItem>(
    tracker,
    adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.discover_section_card_list_view_holder,
        parent, false).let(DiscoverSectionCardListViewHolderBinding::bind),
) {
    companion object {
        /**
         * Exposed as a static field so Java callers can use this layout resource as the holder's
         * view type.
         */
        @JvmField
        val layoutId = R.layout.discover_section_card_list_view_holder
    }

    class CardListItem(val list: List<FullWidthCardHolder.FullWidthCardItem>) : DiscoverEntry()

    inner class CardListAdapter : MultiTypeAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out Item, out ViewBinding> {
            when (viewType) {
                FullWidthCardHolder.layoutId -> {
                    return FullWidthCardHolder(this, parent, tracker).apply {
                        // Each card takes 45% of the inner list's measured width, so a 1080 px
                        // list gives 486 px cards.
                        itemView.layoutParams.width = (parent.measuredWidth * 0.45).toInt()
                    }
                }
                else -> throw RuntimeException("Undefined View Type!")
            }
        }
    }

    init {
        binding.recyclerView.run {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SpacingItemDecoration(context, 8))
        }
    }

    override fun bind(item: CardListItem) {
        // The adapter is created on the first bind only, and later binds of a recycled holder
        // reuse it.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = CardListAdapter()
        }
        val recyclerViewAdapter = binding.recyclerView.adapter as CardListAdapter

        synchronized(recyclerViewAdapter) {
            recyclerViewAdapter.items.clear()
        }

        recyclerViewAdapter.addItems(FullWidthCardHolder.layoutId, item.list)
        // Refreshes the whole list at once.
        recyclerViewAdapter.notifyDataSetChanged()
    }
}
