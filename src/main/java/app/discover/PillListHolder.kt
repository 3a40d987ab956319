/*
 * Shows a section as a horizontal list of pill cards. Each bind picks a layout manager from the
 * section type, reuses or creates a PillListAdapter, empties it and adds the item's pills under
 * the PillCardHolder view type. Before the normal bind runs, the inner adapter sizes every pill
 * from this holder's root width and the section type.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import com.soltator.views.databinding.DiscoverSectionHorizontalPillViewHolderBinding
import decorations.DividerDecoration
import app.melraro.ui.DiscoverAdapter
import com.soltator.jsonModels.SectionType
import com.soltator.wineexplorer.R

class PillListHolder(
    adapter: DiscoverAdapter,
    parent: ViewGroup,
    tracker: AnalyticsTracker,
) : DiscoverEntryHolder<DiscoverSectionHorizontalPillViewHolderBinding, PillListHolder.PillListItem>(
    tracker,
    adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.discover_section_horizontal_pill_view_holder,
        parent, false).let(DiscoverSectionHorizontalPillViewHolderBinding::bind),
) {
    companion object {
        @JvmField
        val layoutId = R.layout.discover_section_horizontal_pill_view_holder
    }

    class PillListItem(val items: List<PillCardHolder.PillCardItem>) : DiscoverEntry()

    /**
     * The adapter keeps the tracker passed in from the outer holder and hands it to every
     * PillCardHolder it creates.
     */
    inner class PillListAdapter(
        val tracker: AnalyticsTracker,
    ) : MultiTypeAdapter() {

        override fun onBindViewHolder(
            holder: BindingViewHolder<out Item, out ViewBinding>,
            position: Int,
        ) {
            // currentItem is cast to PillListItem, so it must hold the section being shown. OFFER
            // pills span the whole root width, while other pills take 80% of it, so a 1000 px root
            // gives 800 px pills.
            if ((currentItem as PillListItem).sectionType == SectionType.OFFER) {
                holder.itemView.layoutParams.width = binding.root.measuredWidth
            } else {
                holder.itemView.layoutParams.width = (binding.root.measuredWidth * 0.8).toInt()
            }
            super.onBindViewHolder(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out Item, out ViewBinding> {
            when (viewType) {
                PillCardHolder.layoutId ->
                    return PillCardHolder(this, parent, tracker)
                else -> throw RuntimeException("Undefined View Type!")
            }
        }
    }

    init {
        binding.recyclerView.run {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerDecoration(context))
        }
    }

    override fun bind(item: PillListItem) {

        // OFFER sections scroll as a single horizontal row. Other types use a grid of 3 rows that
        // scrolls horizontally and fills column by column.
        val recyclerViewLayoutManager = when (item.sectionType) {
            SectionType.OFFER -> LinearLayoutManager(binding.recyclerView.context,
                RecyclerView.HORIZONTAL, false)
            else -> GridLayoutManager(binding.recyclerView.context, 3,
                RecyclerView.HORIZONTAL, false)
        }

        // A new layout manager is set on every bind, because a recycled holder may now show a
        // section of the other type.
        binding.recyclerView.layoutManager = recyclerViewLayoutManager

        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = PillListAdapter(tracker)
        }
        // If the RecyclerView holds an adapter of another type, bind stops here and the list is
        // left unchanged.
        val recyclerViewAdapter = binding.recyclerView.adapter as? PillListAdapter ?: return

        synchronized(recyclerViewAdapter) {
            // The existing pills are cleared before this item's pills are added. The whole list
            // is then refreshed.
            recyclerViewAdapter.items.clear()
        }

        recyclerViewAdapter.addItems(PillCardHolder.layoutId, item.items)
        recyclerViewAdapter.notifyDataSetChanged()
    }
}
