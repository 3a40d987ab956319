/*
 * Small listener and callback classes that hand events from views, sensors, image loading and list
 * scrolling back to a VintageDetailsActivity. Each one holds only that activity and reads or
 * changes its public members, such as moodImage, enterTransitionStarted, imageView and
 * eventTracker. Nothing in them keeps state of its own apart from the sensor they filter on, so
 * all shared state lives in the activity.
 */
package com.soltator.activities

import analytics.Analytics
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.soltator.SingleClickListener
import com.squareup.picasso.Callback

/**
 * Opens the mood image details when one is set
 */
class ImageDetailsClickListener(
    private val activity: VintageDetailsActivity
) : SingleClickListener() {

    /**
     * Takes moodImage once into a local so that the null check and the call use the same value,
     * and does nothing when it is null.
     */
    override fun onSingleClick(view: View?) {
        val previousTitle = activity.moodImage
        if (previousTitle != null)
            activity.openMoodImageDetails(previousTitle)
    }
}

/**
 * Opens the mood image details when one is set
 */
class ImageDetailsSingleClickListener(
    private val activity: VintageDetailsActivity
) : SingleClickListener() {

    /**
     * Behaves the same as ImageDetailsClickListener: it reads moodImage once and opens details
     * only when it is set.
     */
    override fun onSingleClick(view: View?) {
        val previousTitle = activity.moodImage
        if (previousTitle != null)
            activity.openMoodImageDetails(previousTitle)
    }
}

/**
 * Passes at most the first four values of the given sensor to the activity
 */
class SensorValueListener(
    private val activity: VintageDetailsActivity,
    private val mSensor: Sensor
) : SensorEventListener {
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Events from any sensor other than mSensor are dropped. A longer array is cut to a new
     * four-element copy: a seven-value event passes indexes 0 to 3, while a three-value event
     * passes its own array unchanged.
     */
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor == mSensor) {
            if (event.values.count() > 4) {
                val copy = FloatArray(4)
                System.arraycopy(event.values, 0, copy, 0, copy.count())
                VintageDetailsActivity.applySensorValues(
                    activity,
                    copy
                )
            } else {
                VintageDetailsActivity.applySensorValues(activity, event.values)
            }

        }
    }
}

class ImageLoadTransitionCallback(private val activity: VintageDetailsActivity) : Callback {
    override fun onError(e: Exception?) {
        // The enterTransitionStarted flag is shared with onSuccess, so the postponed transition
        // starts only once whichever result comes first; on error the image view's visibility is
        // left unchanged.
        if (!activity.enterTransitionStarted) {
            activity.startPostponedEnterTransition()
            activity.enterTransitionStarted = true
        }
    }

    override fun onSuccess() {
        // The image is made visible before the transition starts, so the transition runs with the
        // loaded image showing.
        activity.imageView.visibility = View.VISIBLE
        if (!activity.enterTransitionStarted) {
            activity.startPostponedEnterTransition()
            activity.enterTransitionStarted = true
        }
    }
}

/**
 * Scroll listener to track scroll depth
 */
class ScrollDepthTracker(private val activity: VintageDetailsActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        // Depth is measured only when scrolling stops, so each gesture sends one event rather than
        // one per frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val scrollY = recyclerView.computeVerticalScrollOffset()
            val scrollHeight = recyclerView.computeVerticalScrollExtent()
            val maxScrollHeight = recyclerView.computeVerticalScrollRange() - scrollHeight

            // Offset over the scrollable distance (range minus visible extent): offset 500, extent
            // 1000 and range 2000 give 500 * 100 / 1000 = 50 percent.
            val percentage = Math.round(scrollY * 100.0f / maxScrollHeight)

            activity.eventTracker.trackEvent(
                Analytics.AnalyticsEvent.WINE_SCREEN_SCROLL, "vintage id",
                activity.vintageId, "scroll_depth_percentage", percentage
            )
        }
    }
}
