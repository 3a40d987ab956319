package com.soltator.usercorrections.activities

import android.os.Bundle
import android.view.View
import androidx.room.c_2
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
     * Resolved on first access, which happens in onCreate after super.onCreate.
     */
    private val viewModel by lazy {
        ViewModelHelper.getInstance().getViewModel(this, ChangeWineryViewModel::class.java)
    }

    private var adapter: SearchSuggestionAdapter? = null
    lateinit var binding: ActivityChangeWineryBinding
    private var searchQuery: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChangeWineryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val placesHandler = PlacesSearchHandler(this)

        // Observed with this activity as lifecycle owner, so results stop arriving once it is
        // destroyed.
        viewModel.wineries.observe(this, placesHandler)

        // A missing "LOCAL_USER_VINTAGE_ID" extra is read as 0.
        binding.recyclerview.adapter = WinerySearchAdapter(
            this,
            DatabaseHelper.getUserVintageDao().load(intent.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L))
        )
        adapter = SearchSuggestionAdapter(this)
        binding.searchView.setAdapter(adapter)
        binding.searchView.findViewById<View>(R.id.editText_input).setOnClickListener(ClickDispatcher(this, 2))
        // adapter was assigned just above, so the !! cannot fail here.
        adapter!!.b = c_2(this, 2)
        val queryListener = SearchQueryListener(this)
        binding.searchView.setOnQueryTextListener(queryListener)
        binding.searchView.setOnMenuClickListener(WrappedActionListener(this))
        binding.searchView.e(false)
    }

    companion object {
        const val NO_ID = 0
    }
}
