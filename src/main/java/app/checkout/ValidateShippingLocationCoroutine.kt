/*
 * Checks whether an Android Address can be shipped to, using the valid shipping locations returned
 * for a location id and country code. execute only enqueues the call. The callback compares the
 * address's country code with the keys of each country entry and, on a match, its admin area with
 * the values in the state list. It then posts COUNTRY_SUPPORTED or COUNTRY_NOT_SUPPORTED on
 * countrySupportResult with a null string. Transport failures post Failure and unsuccessful
 * responses post ServerError.
 */
package app.checkout

import android.location.Address
import android.text.TextUtils
import androidx.appcompat.widget.l1_2
import androidx.compose.ui.platform.n2_2
import app.checkout.AddressFinderViewModel.CountrySupport
import com.soltator.jsonModels.ErrorResponse
import com.soltator.jsonModels.address.FieldListEntry
import com.soltator.jsonModels.address.ValidShippingLocations
import java.util.Locale
import app.ui2.Result

class ValidateShippingLocationCoroutine(
    private val locationId: Long,
    private val countryCode: String,
    private val viewModel: AddressFinderViewModel,
    private val address: Address
) {
    fun execute() {
        try {
            network2.ApiClient.getRestInterface().getValidShippingLocations(locationId, countryCode).enqueue(ValidateShippingCallback(viewModel, address))
        } catch (e: Throwable) {
            l1_2.g("\ud83d\ude33\ufe0f Skipping! validateShippingLocation() due to Exception ", e.localizedMessage, viewModel.tag)
            // Unlike onFailure, the Throwable is not passed on here.
            viewModel.countrySupportResult.postValue(Result.Failure(e.localizedMessage, null))
        }
    }

    private class ValidateShippingCallback(private val viewModel: AddressFinderViewModel, private val address: Address) : retrofit2.Callback<ValidShippingLocations> {
        override fun onFailure(call: retrofit2.Call<ValidShippingLocations>, t: Throwable) {
            l1_2.g("‼️ Failed validating shipping location ", t.localizedMessage, viewModel.tag)
            viewModel.countrySupportResult.postValue(Result.Failure(t.localizedMessage, t))
        }

        override fun onResponse(call: retrofit2.Call<ValidShippingLocations>, response: retrofit2.Response<ValidShippingLocations>) {
            val body = response.body()
            // A successful response with no body, such as status 204, goes to the ServerError
            // branch with that code.
            if (response.isSuccessful() && body != null) {
                if (body.country != null && body.country.entries != null) {
                    for (entry in body.country.entries) {
                        // Country keys are matched in lower case with Locale.ROOT, so an address
                        // code "US" matches the key "us"; entries that do not match are skipped.
                        if (entry != null && entry.containsKey(address.countryCode.lowercase(Locale.ROOT))) {
                            val state: FieldListEntry = body.state
                            // The state check is skipped when the admin area is an empty string
                            // (not null) or the state list is empty. A null admin area never
                            // matches below, so the loop moves on to the next country entry.
                            if ((address.getAdminArea() != null && address.getAdminArea().length == 0) || (state.entries != null && state.entries.isEmpty())) {
                                viewModel.countrySupportResult.postValue(Result.Success<Pair<CountrySupport, String?>?>(Pair<CountrySupport, String?>(CountrySupport.COUNTRY_SUPPORTED, null)))
                                return
                            }

                            // Look for a state entry whose value matches the address's admin area
                            val adminArea = address.getAdminArea()
                            val stateEntries = state.entries
                            if (stateEntries != null) {
                                for (stateEntry in stateEntries) {
                                    // States match on map values, not keys, and empty values are
                                    // skipped; the comparison ignores case, so "texas" matches
                                    // "Texas".
                                    for ((_, value) in stateEntry.entries) {
                                        if (TextUtils.isEmpty(value)) {
                                            continue
                                        }

                                        if (adminArea != null && adminArea.equals(value, ignoreCase = true)) {
                                            viewModel.countrySupportResult.postValue(Result.Success<Pair<CountrySupport, String?>?>(Pair<CountrySupport, String?>(CountrySupport.COUNTRY_SUPPORTED, null)))
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached when the country list is missing, no country key matches, or no state
                // matches.
                viewModel.countrySupportResult.postValue(Result.Success<Pair<CountrySupport, String?>?>(Pair<CountrySupport, String?>(CountrySupport.COUNTRY_NOT_SUPPORTED, null)))
            } else {
                val `object`: ErrorResponse? = n2_2.b0(response)
                viewModel.countrySupportResult.postValue(
                    Result.ServerError(
                        response.raw().code,
                        if (`object` == null) null else if (`object`.getError() == null) null else `object`.getError().message
                    )
                )
            }
        }
    }
}
