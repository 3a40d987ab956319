package app.adapters

import android.view.View

/**
 * Handles a click on a country row by passing the title and code at that position
 * to the adapter's listener.
 */
class CountryRowClickListener(val adapter: CountryListAdapter, val position: Int) :
    View.OnClickListener {

    /**
     * Reads items at the position captured when the row was bound.
     */
    override fun onClick(v: View) {
        adapter.onClickListener.onCountrySelected(adapter.items[position].title.orEmpty(), adapter.items[position].subtitle.orEmpty())
    }
}
