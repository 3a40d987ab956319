package app.ui2

import app.checkout.AddressSearchListenerAdapter
import com.soltator.jsonModels.AddressWSPayload
import com.soltator.jsonModels.WebSocketAddressFinderRequest
import com.soltator.jsonModels.WebSocketAddressFinderRequestPayload
import network2.ApiClient
import network2.WebSocketAddressFinderApi
import okhttp3.OkHttpClient
import java.util.concurrent.Executors

internal class AddressFinder(url: String, listener: AddressSearchListenerAdapter) {
    val callback: AddressCallback
    val api: WebSocketAddressFinderApi

    init {
        val apiClient = ApiClient.getInstance()
        // Reuses the shared OkHttpClient, creating and storing one on ApiClient if none exists
        // yet.
        if (apiClient.okHttpClient == null) {
            apiClient.okHttpClient = OkHttpClient()
        }
        val endpoint = com.facebook.e_2(url)
        val builder = al.f_2.a_2()
        val client = apiClient.okHttpClient!!
        builder.a = ml.b_2.b_3(ml.a_2(client, endpoint))
        builder.d.add(il.a_2.a_3())
        val service = builder.a().a(WebSocketAddressFinderApi::class.java)
        callback = listener
        api = service
        // Each AddressFinder starts its own single-thread executor for this task.
        Executors.newSingleThreadExecutor().execute(androidx.activity.b_2(this, 28))
    }

    fun searchAddress(value: String?, address_type: String?, drilldown_id: String?) {
        try {
            val addressFinderRequest = WebSocketAddressFinderRequest()
            addressFinderRequest.id = "1"
            val payload = WebSocketAddressFinderRequestPayload()
            payload.value = value
            // Sends address_type when it is given; drilldown_id is set only when address_type is
            // null, never both.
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
