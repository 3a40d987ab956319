package signup

import android.view.View
import app.viewmodel.callbacks.EmailSubscriptionStatusTask
import app.util.b_2
import com.soltator.fragments.sisu.UserSignupDetailsFragment
import com.soltator.models.Country
import helpers.getCountryNameByCode
import tv.g_2
import kotlinx.coroutines.Dispatchers

/**
 * Reacts to a picked country by clearing the country error, updating the field and showing the
 * state field only for "us".
 */
internal class CountrySelectedHandler(private val fragment: UserSignupDetailsFragment) :
    Function1<Country, Unit> {
    override fun invoke(country: Country) {
        fragment.setCountryError(false)

        // Run the country update in the view model's scope
        fragment.viewModel.let { viewModel ->
            g_2.b(
                b_2.w(viewModel),
                Dispatchers.b,
                null,
                EmailSubscriptionStatusTask(viewModel, country.code, null),
                2
            )
        }

        // The field shows the name looked up from the code, not text carried on the Country
        // itself.
        fragment.binding.countryLayout.editTextSpinner.setText(getCountryNameByCode(country.code))

        if (country.code == "us") {
            fragment.binding.stateLayout.clParent.visibility = View.VISIBLE

            // pre-fill state information if available
            if (!country.state.isNullOrEmpty()) {
                fragment.binding.stateLayout.editTextSpinner.setText(country.state)
                // The state error is cleared only when a non-empty state was pre-filled; otherwise
                // any existing error stays.
                fragment.setStateError(false)
            }
        } else {
            fragment.binding.stateLayout.clParent.visibility = View.GONE
        }
    }
}
