/*
 * Lists countries grouped under section headers and reports which country the user taps. Each
 * ListItem is either a header or a country row, and its view type is the matching layout id. Bound
 * country rows get a CountryRowClickListener that sends the item's title and subtitle to
 * onClickListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.soltator.models.ListItem
import com.soltator.views.R
import com.soltator.views.databinding.CountryItemBinding
import com.soltator.views.databinding.HeaderItemBinding

class CountryListAdapter(items: ArrayList<ListItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor's list is kept by reference; assigning a new list does not notify the
     * adapter, so the caller must do that.
     */
    var items: List<ListItem> = items

    /**
     * Must be assigned before any country row is clicked, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClickListener: OnCountrySelectedListener

    interface OnCountrySelectedListener {
        fun onCountrySelected(country: String, countryCode: String)
    }

    /**
     * Return the number of items in the list
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Set the view resource which should be used for this item
     */
    override fun getItemViewType(position: Int): Int {
        // Layout ids double as view types so onCreateViewHolder can switch on the same constants,
        // e.g. a header item returns R.layout.header_item.
        return if (items[position].isHeader)
            R.layout.header_item
        else
            R.layout.country_item
    }

    /**
     * Creates and returns a new ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unexpected view type falls back to a country row instead of failing.
        return when (viewType) {
            R.layout.header_item -> {
                val headerItemBinding = HeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderViewHolder(headerItemBinding)
            }

            R.layout.country_item -> {
                val countryItemBinding = CountryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CountryViewHolder(countryItemBinding)
            }

            else -> {
                val countryItemBinding = CountryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                CountryViewHolder(countryItemBinding)
            }
        }
    }

    /**
     * Bind the title at each position; country rows also get a click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CountryViewHolder) {
            holder.binding.tvName.text = items[position].title
            // The listener stores the position bound here and reads items at that index when
            // clicked.
            holder.itemView.setOnClickListener(CountryRowClickListener(this, position))
        } else if (holder is HeaderViewHolder) {
            holder.binding.tvSectionName.text = items[position].title
        }
    }

    inner class HeaderViewHolder(val binding: HeaderItemBinding) : RecyclerView.ViewHolder(binding.root)

    inner class CountryViewHolder(val binding: CountryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
