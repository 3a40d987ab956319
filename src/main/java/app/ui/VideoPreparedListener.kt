/*
 * Handles a prepared MediaPlayer for one of two hosts. The activity branch stores the duration,
 * fits the texture view to the video size, starts playback, hides loading, shows any controller
 * and then seeks to the saved position; the player branch fits the parallax video with the final
 * flag set, fades it in and starts its own media player.
 */
package app.ui

import android.media.MediaPlayer
import app.ui2.MoodVideoPlayer
import com.soltator.activities.VideoPlayActivity

class VideoPreparedListener(private val activityOrPlayer: Any, private val type: Int) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // type 0 wraps a VideoPlayActivity, any other type a MoodVideoPlayer
        when (type) {
            0 -> {
                // A host of the wrong class for its type fails here with ClassCastException.
                val activity = activityOrPlayer as VideoPlayActivity
                val videoWidth = mp.videoWidth
                val videoHeight = mp.videoHeight
                activity.duration = mp.duration
                MoodVideoPlayer.VideoScaler.scaleToFit(activity.textureView, videoWidth, videoHeight, false)
                activity.videoView.start()
                activity.loadingView.visibility = android.view.View.GONE
                activity.mediaController?.show()
                activity.videoView.seekTo(activity.seekPosition)
            }
            else -> {
                val player = activityOrPlayer as MoodVideoPlayer
                val videoWidth = mp.videoWidth
                val videoHeight = mp.videoHeight
                MoodVideoPlayer.VideoScaler.scaleToFit(player.parallaxVideo, videoWidth, videoHeight, true)
                player.parallaxVideo.animate().alpha(1f).start()
                player.mediaPlayer.start()
            }
        }
    }
}
