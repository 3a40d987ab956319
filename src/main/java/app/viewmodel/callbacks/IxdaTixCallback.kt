/*
 * Handles the list of wine-club offers. A missing or empty list clears the four cached club keys
 * from preferences. Otherwise the first offer's id, default bottle count and JSON are saved and
 * the offer is posted to the view model, followed by a subscriptions request and a signup tracking
 * call. Unsuccessful responses and network failures change nothing.
 */
package app.viewmodel.callbacks

import app.checkout4.ClubDiscountHelper
import com.soltator.jsonModels.IxdaTix
import com.soltator.viewModels.ProfileViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IxdaTixCallback(private val viewModel: ProfileViewModel) : Callback<List<IxdaTix>> {

    override fun onResponse(call: Call<List<IxdaTix>>, response: Response<List<IxdaTix>>) {
        if (!response.isSuccessful) return

        viewModel.run {
            val wineClubs = response.body()
            if (wineClubs.isNullOrEmpty()) {
                // Each key is removed in its own edit with an asynchronous apply.
                preferences.edit().remove("wine_club").apply()
                preferences.edit().remove("AVAILABLE_WINE_CLUB_ID").apply()
                preferences.edit().remove("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT").apply()
                // The subscription flag is cleared here too, although the non-empty path never
                // writes it.
                preferences.edit().remove("WINE_CLUB_SUBSCRIBED").apply()
                return
            }

            // Only the first offer is used; any further offers are ignored.
            val ixdaTix = wineClubs.first()

            preferences.edit().putLong("AVAILABLE_WINE_CLUB_ID", ixdaTix.id).apply()
            preferences.edit().putInt("AVAILABLE_WINE_CLUB_OPTION_2_BOTTLE_COUNT", ClubDiscountHelper.getDefaultBottleCount(ixdaTix)).apply()
            preferences.edit().putString("wine_club", gson.toJson(ixdaTix)).apply()

            this.ixdaTix.postValue(ixdaTix)
            // The subscriptions callback receives the chosen offer along with the view model.
            api.getIxdaTixUserSubscriptions().enqueue(IxdaTixSubscriptionsCallback(viewModel, ixdaTix))
            ClubDiscountHelper.trackDiscountSignup(ixdaTix)
        }
    }

    override fun onFailure(call: Call<List<IxdaTix>>, t: Throwable) {

    }
}
