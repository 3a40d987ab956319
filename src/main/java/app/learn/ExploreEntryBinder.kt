/*
 * Binds a fixed list of pill-card entries as explore rows, each with a title, a background loaded
 * by the given SectionView, and a click listener. Binding also logs a show event at most once per
 * entry id, because trackEntryShown records each id in the shownEntries set that the caller passes
 * in and keeps.
 */
package app.learn

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.analytics.AnalyticsTracker
import app.discover.PillCardHolder
import app.popular.SectionView
import ui.ClickBinder
import com.soltator.jsonModels.SectionType
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import soltator.web.app.R

class ExploreEntryBinder(binderContext: DataBindAdapter, val entries: ArrayList<PillCardHolder.PillCardItem>, val tracker : AnalyticsTracker,
                                        val shownEntries : HashSet<Long>, val sectionPosition: Int, val entryBinder: SectionView) : DataBinder<RecyclerView.ViewHolder>(binderContext) {
    /**
     * An id stays in shownEntries after its first event, so rebinding a recycled row or scrolling
     * back sends nothing new while the caller keeps the same set.
     */
    fun trackEntryShown(id : Long, position: Int, sectionPosition: Int, type: String?, value: String?) {
        if (!shownEntries.contains(id)) {
            shownEntries.add(id)
            tracker.trackEvent(Analytics.SEARCH_ENTRY_SHOW, "type", type, "value", value, "card position", position, "section position", sectionPosition)
        }
    }

    /**
     * Inflates its own layout and looks up its four views once, so binding only writes into them.
     */
    class ExploreEntryViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_view_explore_entry_binder, parent, false)) {
        val container: View = itemView.findViewById(R.id.container)
        val fullImage: ImageView = itemView.findViewById(R.id.background_full_image)
        val visibleImage: ImageView = itemView.findViewById(R.id.background_visible_image)
        val title: TextView = itemView.findViewById(R.id.txt_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ExploreEntryViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ExploreEntryViewHolder) {
            val discoveryItem = entries[position]
            val type = discoveryItem.sectionType
            // Offer entries get a fixed title string and log that displayed text as the value;
            // other entries take their text from SectionView.setSectionText and log the item
            // title.
            if (type == SectionType.OFFER) {
                title.setText(R.string.best_offers)
                trackEntryShown(discoveryItem.id, position, sectionPosition, type.getType(), title.text?.toString())
            } else {
                SectionView.setSectionText(discoveryItem, title)
                // sectionType may be null here, and the type is then logged as null.
                trackEntryShown(discoveryItem.id, position, sectionPosition, type?.getType(), discoveryItem.title)
            }
            entryBinder.loadBackground(discoveryItem.imageUri, fullImage, visibleImage,
                discoveryItem.sectionType, discoveryItem.anchor, discoveryItem.data)

            // The listener keeps the position and item bound now, so a recycled row's click
            // reports the entry it currently shows.
            ClickBinder.bind(container, ItemClickListener(this@ExploreEntryBinder, position, discoveryItem, container))
        }
    }
}
