package app.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.checkout4.ClubDiscountHelper
import app.ui2.Result
import com.soltator.retrofit.SoltatorGoRestInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network2.ApiClient

/**
 * Behind the wine club sign-up link: finds the club of the link among the clubs of the user's
 * country, then whether the user has a subscription to it that is not inactive. The answer is
 * posted to [ixdaTixResult]: Success(subscribed) or Failure.
 */
class IxdaTixIntermediateViewModel : ViewModel() {

    val tag = "IxdaTixIntermediate"

    val api: SoltatorGoRestInterface = ApiClient.getGoRestInterface()

    val ixdaTixResult = MutableLiveData<Result<Boolean>>()

    /** A club the country does not offer, or a failed request, posts a failure. */
    fun load(clubId: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = api.getWineClubs(ApiClient.getCountryCode(), ClubDiscountHelper.acquisitionSource).execute()
                val club = if (response.isSuccessful) response.body()?.firstOrNull { it.id == clubId } else null
                if (club == null) {
                    ixdaTixResult.postValue(Result.Failure(message = null, throwable = null))
                } else {
                    IxdaTixSubscriptionsLoader(this@IxdaTixIntermediateViewModel, club)()
                }
            } catch (t: Throwable) {
                ixdaTixResult.postValue(Result.Failure(message = null, throwable = t))
            }
        }
    }
}
