/*
 * Handles the token request for AboutViewModel. A transport failure or an unsuccessful response
 * posts LoadResult.Failure to exportInfo. A successful response passes its body to
 * UserSyncCoroutine on a Default-dispatcher coroutine in the view model's scope.
 */
package app.viewmodel.callbacks

import android.util.Log
import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.viewModelScope
import com.soltator.restmanager.jsonModels.OAuth
import com.soltator.viewModels.AboutViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutTokenCallback(private val model: AboutViewModel) : Callback<OAuth> {

    override fun onFailure(call: Call<OAuth>, t: Throwable) {
        Log.e(model.logTag, "Skipping!! request user token failed. ${t.localizedMessage}")
        // There is no response here, so the failure carries a null message, unlike the
        // unsuccessful-response branch below.
        model.exportInfo.postValue(LoadResult.Failure(null))
    }

    override fun onResponse(call: Call<OAuth>, response: Response<OAuth>) {
        if (response.isSuccessful) {
            val auth = response.body()
            // sync() makes blocking execute() calls, so it runs off the main thread; the body may
            // be null and is passed on as is.
            model.viewModelScope.launch(Dispatchers.Default) {
                UserSyncCoroutine(auth, model).sync()
            }
        } else {
            val errorBody = n2_2.b0(response)
            // Each step is null-safe, so a missing error body posts Failure(null).
            model.exportInfo.postValue(LoadResult.Failure(errorBody?.error?.message))
        }
    }
}
