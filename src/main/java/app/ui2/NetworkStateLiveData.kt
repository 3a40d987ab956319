/*
 * A LiveData of network availability that listens for default-network changes only while it has
 * active observers, through a NetworkAvailabilityCallback given this LiveData.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import androidx.lifecycle.MutableLiveData

class NetworkStateLiveData(context: Context) : MutableLiveData<Boolean>() {
    @JvmField val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Lazy and kept, so the instance unregistered in onInactive is the one registered in onActive.
     */
    private val networkCallback: Lazy<NetworkCallback> = lazy { NetworkAvailabilityCallback(this) }

    override fun onActive() {
        super.onActive()
        connectivityManager.registerDefaultNetworkCallback(networkCallback.value)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback.value)
    }
}
