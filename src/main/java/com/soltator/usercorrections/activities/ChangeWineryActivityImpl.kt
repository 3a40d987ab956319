/*
 * Sets up a screen for picking a winery from a search. onCreate first inflates the binding that
 * every later step uses. It then makes the view model's wineries list feed a PlacesSearchHandler,
 * and fills the list view with a WinerySearchAdapter built for the user vintage named in the
 * intent. Last, it wires the search view: tapping a suggestion copies its text into the query,
 * query text goes to a SearchQueryListener, and the menu button goes to a WrappedActionListener.
 */
package com.soltator.usercorrections.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.viewmodels.SearchSuggestionAdapter
import app.viewmodels.WinerySearchAdapter
import app.viewmodel.callbacks.WrappedActionListener
import com.soltator.activities.BaseActivity
import com.soltator.usercorrections.R
import com.soltator.usercorrections.viewModels.ChangeWineryViewModel
import soltator.database.DatabaseHelper
import databinding.ActivityChangeWineryBinding
import app.chat.launch.ClickDispatcher
import app.ui2.ViewModelHelper
import app.winery.correction.PlacesSearchHandler
import app.winery.correction.SearchQueryListener

open class ChangeWineryActivityImpl : BaseActivity() {
    /**
     * Built on first access, which is the observe call in onCreate, so it is never fetched before
     * the activity exists.
     */
    val viewModel by lazy {
        ViewModelHelper.getViewModel(this, ChangeWineryViewModel::class.java) as ChangeWineryViewModel
    }

    var adapter: SearchSuggestionAdapter? = null
    /**
     * Set at the start of onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ActivityChangeWineryBinding
    var searchQuery: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before everything below, since each later step reaches views through binding.
        binding = ActivityChangeWineryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val placesHandler = PlacesSearchHandler(this)

        viewModel.wineries.observe(this, placesHandler)

        // The user vintage id comes from the LOCAL_USER_VINTAGE_ID extra; when the extra is
        // missing, 0L is looked up.
        binding.recyclerview.adapter = WinerySearchAdapter(
            this,
            DatabaseHelper.getUserVintageDao().load(intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L))
        )
        adapter = SearchSuggestionAdapter(this)
        binding.searchView.setAdapter(adapter)
        // Taps on the search input field go to a ClickDispatcher made with this activity and 2.
        binding.searchView.findViewById<View>(R.id.editText_input).setOnClickListener(ClickDispatcher(this, 2))
        // adapter was assigned just above, so the !! cannot fail here.
        // Tapping a suggestion copies its text into the query, which the query listener searches.
        adapter!!.onItemClickListener = com.lapism.searchview.SearchAdapter.OnSearchItemClickListener { view ->
            binding.searchView.setQuery(view.findViewById<TextView>(R.id.textView_item_text).text)
        }
        val queryListener = SearchQueryListener(this)
        binding.searchView.setOnQueryTextListener(queryListener)
        binding.searchView.setOnMenuClickListener(WrappedActionListener(this))
        // Turns off voice input on the search view.
        binding.searchView.setVoice(false)
    }

    companion object {
        const val NO_ID = 0
    }
}
