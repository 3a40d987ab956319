/*
 * When the state-selection UI turns on, this switches the toolbar title and search hint to state
 * wording. It then replaces the list with the US state names from resources, grouped under section
 * headers. A false value changes nothing.
 */
package app.country

import com.soltator.dialogfragments.SelectCountryAndStateWithSearchDialogFragment
import com.soltator.models.ListItem
import com.soltator.views.R

class StateSelectionObserver(val fragment: SelectCountryAndStateWithSearchDialogFragment) : (Boolean) -> Unit {
        override fun invoke(isStateSelectionUI: Boolean) {
            if (isStateSelectionUI) {
                fragment.binding.tvToolbarTitle.text = fragment.getString(R.string.choose_state)
                fragment.binding.search.queryHint = fragment.getString(R.string.search_state)
                val states = fragment.resources.getStringArray(R.array.us_states)
                val usaStates = ArrayList<ListItem>()
                // Each state name goes into usaStates as a non-divider item with no subtitle.
                states.mapTo(ArrayList(states.size)) { state -> usaStates.add(ListItem(isDivider = false, title = state)) }
                // The list is cleared first, so the countries are replaced rather than extended.
                fragment.countries.clear()
                fragment.countries.addAll(fragment.viewModel.withSectionHeaders(usaStates))
                fragment.countryOrStateAdapter.notifyDataSetChanged()
            }
        }
    }
