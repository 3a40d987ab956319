/*
 * Hides the Gatekeeper fragment's action button once the media player finishes playing.
 */
package app.fragments.callbacks

import android.media.MediaPlayer
import android.view.View
import com.soltator.fragments.GatekeeperFragment

class GatekeeperCompletionListener(
    val fragment: GatekeeperFragment
) : MediaPlayer.OnCompletionListener{
    override fun onCompletion(mp: MediaPlayer) {
        val fragTexture: GatekeeperFragment = fragment
        (fragTexture.binding.actionButton).visibility = View.GONE
    }
}
