/*
 * Shows the search entry in the discover list. The binding is built by hand: the header text and
 * icon are only checked for presence, while the search bar is kept. On each bind, the search bar
 * gets a click listener built from this holder and an action code.
 */
package app.discover

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapters.MultiTypeAdapter
import com.soltator.views.databinding.DiscoverSectionSearchItemBinding
import app.elbevik.ui.ActionClickListener2
import app.melraro.ui.DiscoverAdapter
import com.soltator.wineexplorer.R

class SearchHolder(
    adapter: DiscoverAdapter,
    parent: ViewGroup,
) : MultiTypeAdapter.BindingViewHolder<SearchHolder.SearchItem2, DiscoverSectionSearchItemBinding>(
    adapter,
    LayoutInflater.from(parent.context).inflate(
        R.layout.discover_section_search_item,
        parent,
        false,
    ).run {
        /**
         * These two lookups only guard against a layout that lacks the views, and their results
         * are not kept. A missing one throws with the ID's resource name.
         */
        findViewById<TextView>(R.id.search_header_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.search_header_text),
            )
        findViewById<ImageView>(R.id.search_image_icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.search_image_icon),
            )
        val searchBar = findViewById<ConstraintLayout>(R.id.search_soltator)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.search_soltator),
            )
        /**
         * The layout root must be a FrameLayout for this cast.
         */
        DiscoverSectionSearchItemBinding(this as FrameLayout, searchBar)
    },
) {
    companion object {
        @JvmField
        val layoutId = R.layout.discover_section_search_item
    }

    class SearchItem2 : DiscoverEntryHolder.DiscoverEntry()

    // Every bind replaces any earlier listener with a new one, and the item itself is never read.
    override fun bind(item: SearchItem2) {
        // 14 selects which click action the listener runs
        binding.searchBar.setOnClickListener(ActionClickListener2(this, 14))
    }
}
