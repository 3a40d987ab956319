package com.soltator.dialogfragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SearchView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapters.CountryListAdapter
import app.country.CountryListObserver
import app.country.StateSelectionObserver

import com.soltator.models.ListItem
import com.soltator.viewmodels.SelectCountryViewModel
import com.soltator.views.R
import com.soltator.views.databinding.SelectCountryStateWithSearchDialogFragmentBinding

import helpers.CountryHelper
import app.ui2.ViewModelHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SelectCountryAndStateWithSearchDialogFragment : DialogFragment(), CountryListAdapter.OnCountrySelectedListener {

    lateinit var binding: SelectCountryStateWithSearchDialogFragmentBinding
    lateinit var viewModel: SelectCountryViewModel
    lateinit var countryOrStateAdapter: CountryListAdapter
    lateinit var countryAndStateSelectListener: CountryAndStateSelectListener
    val countries = ArrayList<ListItem>()

    enum class SelectionType {
        COUNTRY,
        STATE
    }

    interface CountryAndStateSelectListener {
        fun onCountryAndStateSelected(country: String, countryCode: String, state: String)
    }

    /**
     * Called by the adapter when a country or a state is picked from the list
     */
    override fun onCountrySelected(countryName: String, countryCode: String) {
        // Clearing the query resets the adapter filter, so the next list, or a reopened one,
        // starts unfiltered.
        binding.search.setQuery("", false)

        // A true loading value means the list shows US states, so the picked name is reported as a
        // state of the US.
        if (viewModel.loading.value == true) {
            // currently displaying list of US states, current user chose a state
            countryAndStateSelectListener.onCountryAndStateSelected(
                CountryHelper.getCountryName(CountryHelper.countryCodeUS),
                CountryHelper.countryCodeUS,
                countryName
            )
            dismiss()
        } else if (!countryCode.isNullOrBlank() && countryCode == CountryHelper.countryCodeUS) {
            // current user chose the US, show list of states
            viewModel.loading.value = true
        } else {
            // currently displaying list of countries, current user chose any other country
            viewModel.countries.value?.firstOrNull { it.name == countryName }?.let { country ->
                countryAndStateSelectListener.onCountryAndStateSelected(country.name, country.code, "")
            }
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.FullScreenDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement the listener, or attaching throws and the dialog never
        // opens.
        if (context is CountryAndStateSelectListener) {
            countryAndStateSelectListener = context
        } else {
            throw ClassCastException("activity/fragment must implement callbacks")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelHelper.getViewModel(requireActivity(), SelectCountryViewModel::class.java) as SelectCountryViewModel

        // if selection type is state then by default select the US
        viewModel.loading.value = arguments?.getSerializable(SELECTION_TYPE_KEY) == SelectionType.STATE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SelectCountryStateWithSearchDialogFragmentBinding.inflate(layoutInflater)

        // set up observers
        // The adapter was built on countries, so the observers refill it in place rather than
        // replace it. Switching to states swaps the rows for the US states.
        val countryListObserver = CountryListObserver(this)
        val stateSelectionObserver = StateSelectionObserver(this)
        viewModel.countries.observe(viewLifecycleOwner) { countryList -> countryList?.let(countryListObserver) }
        viewModel.loading.observe(viewLifecycleOwner) { isStateSelection -> isStateSelection?.let(stateSelectionObserver) }

        // set up country/state's list adapter
        countryOrStateAdapter = CountryListAdapter(countries).apply { onClickListener = this@SelectCountryAndStateWithSearchDialogFragment }
        binding.rvCountriesOrStates.layoutManager = LinearLayoutManager(activity)
        binding.rvCountriesOrStates.adapter = countryOrStateAdapter

        // handle search queries
        binding.search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Filtering already follows each keystroke, so submit is left to the SearchView.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                filterRows(newText)
                return true
            }
        })

        // search view starts disabled
        binding.search.isEnabled = false

        // enable the search view once its focus changes
        binding.search.setOnQueryTextFocusChangeListener { _, _ -> binding.search.isEnabled = true }

        // toolbar button closes the dialog
        binding.ivToolbarButton.setOnClickListener { dismiss() }

        // A non-empty cached list is shown at once. Otherwise countries load off the main thread.
        val cachedCountries = SelectCountryViewModel.getCountries()
        if (cachedCountries.isNotEmpty()) {
            viewModel.countries.value = cachedCountries
        } else {
            // load countries list on ViewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadCountries() }
        }

        return binding.root
    }

    /**
     * Shows only the rows whose name contains query (ignoring case), without section headers; an
     * empty query shows every row again.
     */
    fun filterRows(query: String?) {
        countryOrStateAdapter.items = if (query.isNullOrEmpty()) {
            countries
        } else {
            countries.filter { !it.isHeader && it.title.orEmpty().contains(query, ignoreCase = true) }
        }
        countryOrStateAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The status bar color below is applied only when the window draws the system bar
        // backgrounds.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.glass_bright)
    }

    companion object {
        const val SELECTION_TYPE_KEY: String = "SELECTION_TYPE_KEY"
        const val DEFAULT: Int = 0
    }
}
