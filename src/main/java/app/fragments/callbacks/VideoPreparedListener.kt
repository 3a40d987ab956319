/*
 * Starts a mood video once its MediaPlayer is prepared, after sizing the TextureView that shows
 * it; kind picks which manage overload runs. Both overloads fit the view to the video's width and
 * height through MoodVideoPlayer.VideoScaler, then scale it evenly on both axes before starting
 * playback. The Gatekeeper overload works on the fragment's action button. The player-handler
 * overload works on its activity's subtitle view and also fades it in.
 */
package app.fragments.callbacks

import android.media.MediaPlayer
import android.view.TextureView
import app.ui2.MoodVideoPlayer
import com.soltator.fragments.GatekeeperFragment
import com.soltator.elbevik.activities.IxdaTixMainActivity

/**
 * kind 0 expects target to be a GatekeeperFragment; any other value expects a
 * IxdaTixMainActivity.PlayerHandler. A mismatch throws ClassCastException when preparation
 * completes.
 */
class VideoPreparedListener(val target: TextureView.SurfaceTextureListener, val kind: Int) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        when (kind) {

            0 -> manage(target as GatekeeperFragment, mp)

            else -> manage(target as IxdaTixMainActivity.PlayerHandler, mp)
        }

    }
}

private fun manage(fragment: GatekeeperFragment, player: MediaPlayer) {
    val videoWidth: Int = player.videoWidth
    val videoHeight: Int = player.videoHeight
    // The later height ratio divides the larger height by the smaller, so scale is never below 1:
    // a 1080 px view with a 720 px video gives 1.5, and so does a 480 px view with the same video.
    MoodVideoPlayer.VideoScaler.scaleToFit(fragment.binding.actionButton as TextureView, videoWidth, videoHeight, true)
    // Scale the view by the ratio between its height and the video's height
    val scale: Float = if ((fragment.binding.actionButton as TextureView).height > videoHeight)
        (fragment.binding.actionButton as TextureView).height.toFloat() * 1.0f / videoHeight.toFloat()
    else videoHeight.toFloat() * 1.0f / (fragment.binding.actionButton as TextureView).height.toFloat()
    (fragment.binding.actionButton as TextureView).scaleX = scale
    (fragment.binding.actionButton as TextureView).scaleY = scale
    player.start()
}

private fun manage(handler: IxdaTixMainActivity.PlayerHandler, player: MediaPlayer) {
    // The subtitle view fades to full opacity over this many milliseconds; the animation runs on
    // its own, so playback starts without waiting for it.
    val fadeDuration: Long = 1000L
    val videoWidth: Int = player.videoWidth
    val videoHeight: Int = player.videoHeight
    val activity: IxdaTixMainActivity = handler.activity
    MoodVideoPlayer.VideoScaler.scaleToFit(activity.binding.subtitle as TextureView, videoWidth, videoHeight, true)
    // Scale the view by the ratio between its height and the video's height
    val scale: Float = if (((activity.binding.subtitle as TextureView)).height > videoHeight)
        ((activity.binding.subtitle as TextureView)).height * 1.0f / videoHeight
    else videoHeight * 1.0f / ((activity.binding.subtitle as TextureView)).height
    ((activity.binding.subtitle as TextureView)).scaleX = scale
    ((activity.binding.subtitle as TextureView)).scaleY = scale
    ((activity.binding.subtitle as TextureView)).animate().setDuration(fadeDuration).alpha(1f).start()
    player.start()
}
