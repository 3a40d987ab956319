/*
 * Supplies a divider row for the discover list. The layout root must be a FrameLayout for the
 * binding cast, and the item carries no data, so binding does nothing.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.adapters.MultiTypeAdapter
import com.soltator.views.databinding.DividerItemBinding
import com.soltator.wineexplorer.R

class DividerHolder(
    adapter: MultiTypeAdapter,
    parent: ViewGroup,
) : MultiTypeAdapter.BindingViewHolder<DividerHolder.DividerItem, DividerItemBinding>(
    adapter,
    LayoutInflater.from(parent.context).inflate(R.layout.divider_item, parent, false).let {
        DividerItemBinding(it as FrameLayout)
    },
) {
    companion object {
        @JvmField
        val layoutId = R.layout.divider_item
    }

    class DividerItem : DiscoverEntryHolder.DiscoverEntry()

    override fun bind(item: DividerItem) {}
}
