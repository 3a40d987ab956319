/*
 * Sends address searches for one country over a Scarlet WebSocket built on the shared ApiClient,
 * with Gson encoding the messages. The constructor prepares the HTTP client, opens the service,
 * and stores the listener and the service. Only then does it start listening, so the reply handler
 * finds both already set. searchAddress turns each query into a request and reports any failure to
 * the listener instead of throwing.
 */
package app.ui2

import com.soltator.jsonModels.AddressWSPayload
import com.soltator.jsonModels.WebSocketAddressFinderRequest
import com.soltator.jsonModels.WebSocketAddressFinderRequestPayload
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import network2.ApiClient
import network2.WebSocketAddressFinderApi
import okhttp3.OkHttpClient
import executors.TaskExecutor

internal class AddressFinder(countryCode: String, listener: AddressCallback) {
    val callback: AddressCallback
    val api: WebSocketAddressFinderApi

    init {
        val apiClient = ApiClient.getInstance()
        // A client already set on the shared ApiClient is kept; a plain one is made only when none
        // exists.
        if (apiClient.okHttpClient == null) {
            apiClient.okHttpClient = OkHttpClient()
        }
        // The socket is at the API address with a ws scheme plus "address_finder/" and the
        // country; it talks JSON (Gson) over the shared client.
        val url = apiClient.baseUrl.replaceFirst("^http".toRegex(), "ws") + "address_finder/" + countryCode
        val builder = Scarlet.Builder()
            .webSocketFactory(apiClient.webSocketFactory(url))
            .addMessageAdapterFactory(GsonMessageAdapter.Factory())
        val service = builder.build().create(WebSocketAddressFinderApi::class.java)
        callback = listener
        api = service
        // Each AddressFinder starts its own single-thread executor, which starts listening for
        // the address replies; AddressSearchCallback hands them to callback.
        TaskExecutor.runOnce { api.fetchAddress().start(AddressSearchCallback(this)) }
    }

    fun searchAddress(value: String?, address_type: String?, drilldown_id: String?) {
        try {
            val addressFinderRequest = WebSocketAddressFinderRequest()
            // Every request carries the same id.
            addressFinderRequest.id = "1"
            val payload = WebSocketAddressFinderRequestPayload()
            payload.value = value
            // address_type takes precedence: drilldown_id is sent only when address_type is null,
            // and with both null only value is set.
            if (address_type != null) {
                payload.address_type = address_type
            } else {
                payload.drilldown_id = drilldown_id
            }
            addressFinderRequest.payload = payload
            api.sendAddressRequest(addressFinderRequest)
        } catch (e: Exception) {
            callback.onError(e.toString())
        }
    }

    interface AddressCallback {
        fun onAddresses(addresses: List<AddressWSPayload>?)
        fun onError(error: String?)
    }
}
