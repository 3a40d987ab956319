/*
 * Drives a RecyclerView from one list in which each entry pairs a view-type code with its item.
 * Subclasses supply a BindingViewHolder per view type, and binding passes the item at the position
 * to that holder's bind. Reads and appends lock on the adapter instance. Appends never notify
 * observers, so callers must.
 */
package app.adapters

import android.util.Pair
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class MultiTypeAdapter :
  RecyclerView.Adapter<MultiTypeAdapter.BindingViewHolder<out MultiTypeAdapter.Item, out ViewBinding>>() {
  // Each entry pairs a view type with its item.
  val items = mutableListOf<Pair<Int, Item>>()
  val itemSet = mutableSetOf<Any>()

  init {
    // Stable ids come from Item.itemId, so each item's id should be unique within the list.
    setHasStableIds(true)
  }

  final override fun getItemCount(): Int {
    synchronized(this) {
      return items.size
    }
  }

  final override fun getItemId(position: Int): Long {
    synchronized(this) {
      return getItem(position).itemId
    }
  }

  final override fun getItemViewType(position: Int): Int {
    synchronized(this) {
      return items[position].first
    }
  }

  fun addItem(viewType: Int, data: Item) {
    synchronized(this) {
      items.add(Pair.create(viewType, data))
    }
  }

  fun addItems(viewType: Int, data: Collection<Item>) {
    // Holding one lock around the loop stops other threads from interleaving with the batch, and
    // addItem's inner lock re-enters.
    synchronized(this) {
      data.forEach {
        addItem(viewType, it)
      }
    }
  }

  fun getItem(position: Int): Item {
    synchronized(this) {
      return items[position].second
    }
  }

  override fun onBindViewHolder(holder: BindingViewHolder<out Item, out ViewBinding>, position: Int) {
    (holder as BindingViewHolder<Item, *>).bind(getItem(position))
  }

  // Payloads are not handled separately; the default falls back to a full bind.
  final override fun onBindViewHolder(
    holder: BindingViewHolder<out Item, out ViewBinding>,
    position: Int,
    payloads: MutableList<Any>
  ) {
    super.onBindViewHolder(holder, position, payloads)
  }

  abstract class BindingViewHolder<T : Item, B : ViewBinding>(val adapter: MultiTypeAdapter,
                                                              val binding: B) : RecyclerView.ViewHolder(binding.root) {

    val currentItem: T
      get() = adapter.getItem(adapterPosition) as T

    abstract fun bind(item: T)
  }

  interface Item {
    val itemId: Long
  }
}
