/*
 * Shows a winery loaded from the local database by its "object_id" argument: a background video or
 * image, its name, an optional link to the sponsorship screen and a region line. onViewCreated
 * does all the work and proceeds only when arguments exist and the winery is found. The
 * MediaPlayer and the MoodVideoPlayer built on it belong to the fragment and are released in
 * onDestroy.
 */
package com.soltator.fragments

import analytics.Analytics
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.soltator.SingleClickListener
import com.soltator.activities.WinerySponsorshipActivity
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend
import soltator.database.DatabaseHelper
import app.ui2.CountryQueries
import app.ui2.MoodVideoPlayer
import model.VintageUtils
import soltator.web.app.R
import com.squareup.picasso.Picasso

/**
 * Fragment displaying detail about a winery.
 */
open class WineryImageDetailsFragment : Fragment(R.layout.fragment_winery_image_details) {
    /**
     * Recreated on each onViewCreated pass; because it is lateinit, every release first checks
     * isInitialized.
     */
    private lateinit var mediaPlayer: MediaPlayer
    private var backgroundPlayer: MoodVideoPlayer? = null

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from stopping the video is swallowed, including the null case when no
        // video was shown, so the media player below is still released.
        try {
            backgroundPlayer!!.stopAndDestroyPlayer()
        } catch (ignored: Exception) {
        }
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {

            val wineryId = it.getLong("object_id")
            var backendProvider: WinerySponsorshipBackend? = null

            if (it.containsKey("ARG_WINERY_SPONSORSHIP_BACKEND")) {
                backendProvider = it.getSerializable("ARG_WINERY_SPONSORSHIP_BACKEND") as WinerySponsorshipBackend?
            }

            // If no winery exists for the id, every view keeps its layout defaults.
            DatabaseHelper.getWineryDao2().load(wineryId)?.let { winery ->

                view.findViewById<ImageView>(R.id.winery_image).let {
                    val backgroundImage = winery.backgroundImage
                    val backgroundVideo = winery.backgroundVideo

                    // onViewCreated can run again for the same fragment when its view is
                    // recreated, so the earlier player is released before a new one replaces it.
                    if (::mediaPlayer.isInitialized) mediaPlayer.release()
                    mediaPlayer = MediaPlayer()

                    // A background video takes precedence; the image is loaded only when the
                    // winery has no video.
                    if (backgroundVideo != null) {
                        backgroundPlayer = MoodVideoPlayer(mediaPlayer, activity!!.baseContext, backgroundVideo.toString(), view.findViewById<TextureView>(R.id.parallax_video), it)
                        backgroundPlayer!!.startVideo()
                    } else {
                        Picasso.get().load(VintageUtils.getImageUri(backgroundImage)).apply {
                            // These flags and placeholders configure the image request before
                            // into() loads it into the image view.
                            noFade()
                            placeholder(R.drawable.red_bubbles_placeholder)
                            error(R.drawable.red_bubbles_placeholder)
                            fit()
                            centerCrop()
                            into(it, null)
                        }
                    }
                }

                view.findViewById<TextView>(R.id.winery_name).let {
                    it.text = winery.name
                }

                view.findViewById<TextView>(R.id.read_more).let {
                    // Without a sponsorship backend in the arguments the read-more link is hidden;
                    // with one, a tap opens WinerySponsorshipActivity carrying that backend and
                    // logs an analytics event.
                    backendProvider?.let { provider ->
                        it.setOnClickListener(object : SingleClickListener() {
                            override fun onSingleClick(view: View) {
                                activity!!.startActivity(Intent(context, WinerySponsorshipActivity::class.java).apply {
                                    putExtra("ARG_WINERY_SPONSORSHIP_BACKEND", provider)
                                })
                                Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_MEET_WINERY_OPEN)
                            }
                        })
                    } ?: kotlin.run {
                        it.visibility = View.GONE
                    }
                }

                view.findViewById<TextView>(R.id.region_flag_country).let {
                    // Shown only when the winery has a local region; the country code is also
                    // resolved to a display name for the formatted string.
                    winery.local_region?.let { region ->
                        it.text = getString(R.string.region_flag_country, region.name, region.country, CountryQueries.getCountryNameByCode(region.country))
                        it.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    companion object {
        const val NONE = 0
    }
}
