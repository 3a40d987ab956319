/*
 * Creates view holders for the feed's story types, handing each the adapter and the analytics
 * tracker, plus the activity for top stories.
 */
package app.adapters

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsTracker
import app.feed.CrazyStoryType
import app.feed.GenericTopStoryViewHolder
import app.feed.TopStoryViewHolder

class TrackedAdapterFactory(val analyticsTracker: AnalyticsTracker, val context: FragmentActivity) :
    MultiTypeAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*, *> {
        val holder: BindingViewHolder<*, *>

        // View types are layout ids; any type outside these three throws, so every item must use
        // one of them.
        when (viewType) {
            GenericTopStoryViewHolder.layoutId -> holder = GenericTopStoryViewHolder(this, parent, analyticsTracker)
            CrazyStoryType.layoutId -> holder = CrazyStoryType(this, parent, analyticsTracker)
            TopStoryViewHolder.layoutRes -> holder = TopStoryViewHolder(this, parent, analyticsTracker, context)
            else -> throw RuntimeException("Undefined View Type!")
        }
        return holder
    }
}
