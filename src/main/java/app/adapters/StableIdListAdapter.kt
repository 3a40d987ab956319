package app.adapters

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter

/**
 * Provides item IDs derived from the section and the position of each item.
 */
open class StableIdListAdapter : ListBindAdapter() {
    final override fun getItemId(position: Int): Long {
        val section = getItemViewType(position)
        // For example, section 2 at position 5 gives 2005.
        return (section * 1000 + position).toLong()
    }
}
