package app.melraro.ui

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapters.MultiTypeAdapter
import app.analytics.AnalyticsTracker
import app.discover.CardListHolder
import app.discover.DividerHolder
import app.discover.DoubleCardHolder
import app.discover.DoublePillHolder
import app.discover.FullWidthCardHolder
import app.discover.HeaderHolder
import app.discover.PillCardHolder
import app.discover.PillListHolder
import app.discover.SearchHolder

/**
 * The rows of the Discover screen. Each item is added under the layout id of the holder that
 * shows it, and that id is its view type; the holders report what is shown and tapped to tracker.
 */
class DiscoverAdapter(val tracker: AnalyticsTracker) : MultiTypeAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<out Item, out ViewBinding> {
        return when (viewType) {
            SearchHolder.layoutId -> SearchHolder(this, parent)
            HeaderHolder.layoutId -> HeaderHolder(this, parent, tracker)
            DividerHolder.layoutId -> DividerHolder(this, parent)
            DoubleCardHolder.layoutRes -> DoubleCardHolder(this, parent, tracker)
            DoublePillHolder.layoutRes -> DoublePillHolder(this, parent, tracker)
            CardListHolder.layoutId -> CardListHolder(this, parent, tracker)
            PillListHolder.layoutId -> PillListHolder(this, parent, tracker)
            FullWidthCardHolder.layoutId -> FullWidthCardHolder(this, parent, tracker)
            PillCardHolder.layoutId -> PillCardHolder(this, parent, tracker)
            else -> throw RuntimeException("Undefined View Type!")
        }
    }
}
