/*
 * Filters the activity's event log each time the search text changes. Both callbacks return true,
 * so the query events count as handled.
 */
package app.ui

import androidx.appcompat.widget.SearchView
import analytics3.EventLogAdapter
import com.soltator.activities.TrackingOverviewActivity

class SearchQueryListener(private val activity: TrackingOverviewActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        val adapter = activity.eventLogAdapter
        // Each change builds a new EventFilter bound to the adapter the activity holds at that
        // moment.
        EventLogAdapter.EventFilter(adapter).filter(newText)
        return true
    }
    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }
}
