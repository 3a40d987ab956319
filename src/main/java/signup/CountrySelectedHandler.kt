/*
 * Reacts to a country chosen on the signup form: it clears the country error, asks the view model
 * to load states for the country code, shows the country's display name, and shows the state field
 * only for "us", pre-filling it when the country carries a state.
 */
package signup

import android.view.View
import com.soltator.fragments.sisu.UserSignupDetailsFragment
import com.soltator.models.Country
import app.ui2.CountryQueries.getCountryNameByCode

internal class CountrySelectedHandler(private val fragment: UserSignupDetailsFragment) :
    Function1<Country, Unit> {
    override fun invoke(country: Country) {
        fragment.setCountryError(false)

        // Run the country update in the view model's scope
        fragment.viewModel.loadStates(country.code)

        fragment.binding.layoutCountrySpinner.editTextSpinner.setText(getCountryNameByCode(country.code))

        if (country.code == "us") {
            fragment.binding.layoutStateSpinner.clParent.visibility = View.VISIBLE

            // pre-fill state information if available
            if (!country.state.isNullOrEmpty()) {
                fragment.binding.layoutStateSpinner.editTextSpinner.setText(country.state)
                fragment.setStateError(false)
            }
        } else {
            // For any other code the state field is hidden, but its text is not cleared.
            fragment.binding.layoutStateSpinner.clParent.visibility = View.GONE
        }
    }
}
