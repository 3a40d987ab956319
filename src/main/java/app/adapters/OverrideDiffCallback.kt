/*
 * Lets DiffUtil compare two key lists, treating equal strings as the same item with the same
 * contents, so a filter change shows up as insertions and removals rather than rebinds.
 */
package app.adapters

import androidx.recyclerview.widget.DiffUtil

class OverrideDiffCallback(val oldList: List<String>, val newList: List<String>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
