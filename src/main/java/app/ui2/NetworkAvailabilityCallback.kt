/*
 * Reports connectivity into the given live data: true when a network becomes available, false when
 * one is lost.
 */
package app.ui2

import android.net.ConnectivityManager
import android.net.Network

class NetworkAvailabilityCallback(private val liveData : NetworkStateLiveData) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        liveData.postValue(true)
    }

    override fun onLost(network: Network) {
        liveData.postValue(false)
    }
}
