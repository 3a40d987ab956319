/*
 * Fills the fragment's country list when a list of countries arrives. Each country becomes an item
 * with its name as title and its code as subtitle, and the view model adds section headers. When a
 * current country code is passed in the arguments, a divider and that country's entry are placed
 * at the top. The adapter is then refreshed.
 */
package app.country

import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.dialogfragments.SelectCountryAndStateWithSearchDialogFragment
import com.soltator.models.ListItem
import com.soltator.views.R

class CountryListObserver(val fragment: SelectCountryAndStateWithSearchDialogFragment) : (List<Country>) -> Unit {
    override fun invoke(item: List<Country>) {
        // The items are appended without clearing, so each call adds to whatever the list already
        // holds.
        fragment.countries.addAll(
                fragment.viewModel.withSectionHeaders(item.map { country ->
                    ListItem(title = country.name, subtitle = country.code)
                })
        )
        // This is false both when the argument is absent and when it is empty, so the top block
        // appears only for a non-empty code.
        if (fragment.arguments?.getString("COUNTRY_KEY")?.isEmpty() == false) {
            fragment.countries.add(
                    0,
                    ListItem(isDivider = true, title = fragment.getString(R.string.current_location))
            )
            val currentCountryCode = fragment.arguments?.getString("COUNTRY_KEY")!!
            // The lookup uses the view model's country list, not the incoming one, and the code
            // must match an entry there or this throws.
            val currentCountry = fragment.viewModel.countries.value?.find { it.code == currentCountryCode }!!
            fragment.countries.add(
                    1,
                    ListItem(isDivider = false, title = currentCountry.name, subtitle = currentCountry.code!!)
            )
        }
        fragment.countryOrStateAdapter.notifyDataSetChanged()
    }
}
