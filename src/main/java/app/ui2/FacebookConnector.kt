/*
 * Asks the server, asynchronously, to connect the Facebook account using the given token and
 * secret, and shows an error message only when the server answers with a failure status.
 */
package app.ui2

import android.content.res.Resources
import android.util.Log
import com.soltator.CoreApplication
import com.soltator.jsonModels.SocialNetwork
import com.soltator.retrofit.SoltatorGoRestInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import soltator.web.app.R

/** Links the user's Facebook account to the app's account; every member is static. */
class FacebookConnector {
    companion object {
    @JvmStatic
    fun connectFacebook(
        resources: Resources, api: SoltatorGoRestInterface, accessToken: String?,
        tokenSecret: String?
    ) {
        val result = api.connectToSocialNetwork(
            SocialNetwork.facebook, accessToken, tokenSecret
        )
        result.enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                // A successful response does nothing more.
                var message: String? = null
                if (!response.isSuccessful()) {
                    Log.w("n0", "message: " + response.raw().code)
                    // The message comes from the parsed error body when it carries an error;
                    // otherwise the generic oops string is used.
                    val errorResponse = androidx.compose.ui.platform.n2_2.b0(response)
                    if (errorResponse != null && errorResponse.error != null) {
                        message = errorResponse.error!!.message
                    } else {
                        message = resources.getString(R.string.oops_error)
                    }

                    CoreApplication.showError(message)
                }
            }

            // Transport failures are only logged, and the user sees no message.
            override fun onFailure(call: Call<Void?>, t: Throwable) {
                Log.e("n0", "connectToSocialNetwork failure")
            }
        })
    }
}
}
