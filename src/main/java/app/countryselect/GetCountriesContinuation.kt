/*
 * Fetches the countries with a blocking call, saves each one in a single database transaction,
 * then posts SelectCountryViewModel.getCountries() to the view model; a failed response or null
 * body changes nothing.
 */
package app.countryselect

import com.soltator.viewmodels.SelectCountryViewModel
import app.ui2.CountryQueries
import soltator.database.DatabaseHelper

internal fun loadCountries(viewModel: SelectCountryViewModel) {
    val response = viewModel.api.getCountries(false, false).execute()
    if (response.isSuccessful) {
        val countries = response.body() ?: return
        DatabaseHelper.beginTransaction()
        try {
            for (country in countries) {
                CountryQueries.saveCountry(country)
            }
            DatabaseHelper.setTransactionSuccessful()
        } finally {
            // Runs even if a save throws, so the transaction is never left open.
            DatabaseHelper.endTransaction()
        }

        viewModel.countries.postValue(SelectCountryViewModel.getCountries())
    }
}
