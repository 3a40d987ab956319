/*
 * Adds a single editorial showcase row through a ConditionalAdapter that wraps a
 * StableIdListAdapter. The adapter starts disabled and reads everything it shows from the mutable
 * widget field. Each bind fills the showcase with the widget's items, records a campaign show
 * event and attaches a call-to-action handler that records a click. With no widget, null items
 * reach the view and null values reach analytics.
 */
package app.minelor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.adapters.StableIdListAdapter
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.views.EditorialShowCaseView
import soltator.web.app.R

class EditorialTakeunderAdapter(dataBindAdapter: StableIdListAdapter) : ConditionalAdapter<RecyclerView.ViewHolder>(dataBindAdapter) {
    @JvmField
    var widget: ContentWidget? = null

    init {
        enabled = false
    }

    fun trackAction(action: String) {
        // Arguments alternate between key and value; a null widget sends nulls for the first four
        // values.
        Analytics.getInstance().track(
            Analytics.AnalyticsEvent.CAMPAIGN_SHOW,
            "Campaign type",
            widget?.type,
            "Campaign ID",
            widget?.id,
            "Campaign Name",
            widget?.title,
            "Page",
            widget?.page,
            "Action",
            action
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as EditorialViewHolder
        holder.showCase.applyContent(widget?.items)
        // Tracked on every bind, so a row rebound after scrolling records another show.
        trackAction("Campaign - Show")
        // The click handler is attached again on each bind, and records the CTA click with the
        // same campaign fields.
        holder.showCase.listenActionButtonOnClick { trackAction("Click CTA") }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.editorial_takeunder_layout, parent, false)
        return EditorialViewHolder(view)
    }

    class EditorialViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val showCase: EditorialShowCaseView = view.findViewById(R.id.editorial_takeunder)
    }
}
