/*
 * Obtains the device location for an activity and turns location events into calls on a
 * LocationCallbacks listener. At construction, if fine-location permission is granted, it asks the
 * fused provider for the last known location. When there is none, it requests updates every 5
 * seconds until the activity is destroyed. Each location found is stored in lastLocation, which
 * dispatchEvent reads for LOCATION_FOUND and DOWNLOAD_LOCATION_LIST. checkLocationSettings
 * inspects the providers and the location mode and dispatches an event when location is unusable.
 */
package app.ui2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.tasks.Task
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

class LocationProvider(
    val activity: AppCompatActivity,
    val callback: LocationCallbacks
) : LocationListener {
    enum class LocationEvent {
        LOCATION_CONSENT_DISAGREED,
        LOCATION_FOUND,
        LATLNG_NOT_FOUND,
        DOWNLOAD_LOCATION_LIST,
        NO_LOCATION_SCREEN,
        NO_LOCATION_PERMISSION_SCREEN,
        NO_INTERNET_SCREEN,
        SET_SEARCH_BUTTON_ENABLE,
        SET_SEARCH_BUTTON_DISABLED
    }

    /**
     * Written by the last-known lookup, onLocationChanged and LocationResultCallback; null until
     * one of them finds a location.
     */
    var lastLocation: Location? = null
    @JvmField
    val locationManager = lazy {
        activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val locationRequest =
        lazy {
            // High accuracy, every 5 seconds.
            val builder = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000L)
            builder.build()
        }

    /**
     * Created only when updates are needed; the same instance goes to both requestLocationUpdates
     * and removeLocationUpdates, so the removal matches the request.
     */
    private val locationCallback = lazy {
        LocationResultCallback(this)
    }

    init {
        // Without the permission nothing is requested, and no location arrives from this path.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
            val task: Task<Location> = client.lastLocation
            // Registered with the activity, so the listener is dropped if the activity stops
            // before the task completes.
            task.addOnSuccessListener(
                activity,
                    { location: Location? ->
                        if (location != null) {
                            lastLocation = location
                            callback.onLocation(location)
                        } else {
                            // With no cached location, continuous high-accuracy updates are
                            // requested and delivered to LocationResultCallback.
                            val value = locationRequest.value
                            val value1 = locationCallback.value

                            client.requestLocationUpdates(
                                value,
                                value1,
                                null
                            )
                            // Stops the updates when the activity is destroyed, so the client
                            // stops delivering to a finished screen.
                            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    client.removeLocationUpdates(value1)
                                }
                            })
                        }
                    }
            )
        }
    }

    fun checkLocationSettings() {
        // With both GPS and network providers off, the permission-screen event is sent. Only when
        // a provider is on is the location mode checked, and a mode that isLocationModeEnabled
        // rejects sends the consent event. Otherwise nothing is dispatched.
        if (!locationManager.value.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !locationManager.value.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            dispatchEvent(LocationEvent.NO_LOCATION_PERMISSION_SCREEN);
        } else if (!isLocationModeEnabled(activity)) {
            dispatchEvent(LocationEvent.LOCATION_CONSENT_DISAGREED);
        }
    }

    fun dispatchEvent(event: LocationEvent) {
        event.toString()

        // Each event maps to exactly one listener method, and the method names do not mirror the
        // event names, so check this table before adding or renaming events.
        when (event) {
            LocationEvent.LOCATION_CONSENT_DISAGREED -> {
                callback.onStart2()
            }

            LocationEvent.LOCATION_FOUND -> {
                callback.onLocation(lastLocation)
            }

            LocationEvent.LATLNG_NOT_FOUND -> {
                callback.onStop2()
            }

            LocationEvent.DOWNLOAD_LOCATION_LIST -> {
                // Skipped while no location is known.
                lastLocation?.let {
                    callback.onCoordinates(
                        it.latitude,
                        it.longitude
                    )
                }
            }

            LocationEvent.NO_LOCATION_SCREEN -> {
                callback.onResume2()
            }

            LocationEvent.NO_LOCATION_PERMISSION_SCREEN -> {
                callback.onDismiss2()
            }

            LocationEvent.NO_INTERNET_SCREEN -> {
                callback.onRefresh()
            }

            LocationEvent.SET_SEARCH_BUTTON_ENABLE -> {
                callback.onPause2()
            }

            LocationEvent.SET_SEARCH_BUTTON_DISABLED -> {
                callback.onRetry()
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        this.lastLocation = location
        // The search button is enabled before the location is delivered.
        dispatchEvent(LocationEvent.SET_SEARCH_BUTTON_ENABLE)
        dispatchEvent(LocationEvent.LOCATION_FOUND)
    }

    companion object {
        @JvmStatic
        fun isLocationModeEnabled(context: Context): Boolean {
            val mode: Int
            try {
                // A missing setting is logged and treated as disabled.
                mode = Settings.Secure.getInt(context.contentResolver, "location_mode")
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            // Only a mode of exactly 3 returns true; any other value, including 0, returns false.
            return (mode != 0
                    && mode == 3)
        }
    }
}
