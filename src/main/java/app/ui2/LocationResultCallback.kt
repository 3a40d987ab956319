/*
 * Receives fused location updates for a LocationProvider, storing each non-null location in its
 * lastLocation and passing it to the provider's callback in order, so after a batch lastLocation
 * holds the final one.
 */
package app.ui2

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationResultCallback(
    val owner: LocationProvider
) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        for (location in locationResult.locations) {
            location?.let {
                owner.lastLocation = it
                owner.callback.onLocation(it)
            }
        }
    }
}
