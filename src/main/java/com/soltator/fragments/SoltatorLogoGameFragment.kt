/*
 * Drives a SoltatorLogoTextureView from the device's gravity sensor. onCreate looks up the sensor
 * manager and the default gravity sensor. onCreateView builds the binding by hand and wires the
 * retry button to reset the view and the toggle to switch gravity on and off. Sensor readings are
 * registered only between onResume and onPause, and each reading is pushed into the view. An
 * analytics event is logged once the view exists.
 */
package com.soltator.fragments

import analytics.Analytics
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import app.binding2.FlipperBinding
import com.soltator.views.KenBurnsButton
import com.soltator.views.SoltatorLogoTextureView
import soltator.web.app.R

/**
 * A simple [Fragment] subclass.
 */
class SoltatorLogoGameFragment : Fragment(), SensorEventListener {
    /**
     * Both start null and are set in onCreate; getDefaultSensor returns null on devices without a
     * gravity sensor.
     */
    private var sensorManager: SensorManager? = null
    private var gravitySensor: Sensor? = null

    lateinit var binding: FlipperBinding

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val manager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        gravitySensor = manager.getDefaultSensor(Sensor.TYPE_GRAVITY)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_soltator_logo_game, container, false)
        // The binding is assembled from the inflated layout rather than generated, so the layout
        // root must be a ConstraintLayout or this cast throws.
        binding = FlipperBinding(
            view as androidx.constraintlayout.widget.ConstraintLayout,
            view.findViewById<SoltatorLogoTextureView>(R.id.game),
            view.findViewById<ToggleButton>(R.id.gravity),
            view.findViewById<KenBurnsButton>(R.id.retry)
        )

        // A Bundle without an "FPS" key yields 0 here; with no arguments at all the view keeps its
        // own frame rate.
        arguments?.let {
            (binding.countryText as SoltatorLogoTextureView).setFrameRate(it.getInt("FPS"))
        }

        (binding.regionText as KenBurnsButton).setOnClickListener { (binding.countryText as SoltatorLogoTextureView).reset() }
        (binding.cityText as ToggleButton).setOnCheckedChangeListener { compoundButton, b ->
            (binding.countryText as SoltatorLogoTextureView).setGravityEnabled(b)
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause limits callbacks to the resumed state,
        // which comes after onCreateView has set binding for onSensorChanged to use.
        sensorManager?.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
    }

    /**
     * The x component is negated before it reaches the view and z is ignored, so a reading of
     * (3.0, 9.5, 0.0) becomes setGravity(-3.0, 9.5).
     */
    override fun onSensorChanged(event: SensorEvent) {
        (binding.countryText as SoltatorLogoTextureView).setGravity(-event.values[0], event.values[1])
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.getInstance().trackEvent(
                Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG,
                "easter egg", "soltator logo")
    }

    companion object {
        const val NO_VALUE = 0
    }
}
