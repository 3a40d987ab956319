/*
 * Shows a screen that combines a multi-touch effect view, a scrolling text banner and a video
 * drawn on a TextureView. onCreateView checks and binds the three views, applies an optional frame
 * rate from the arguments and registers the fragment as the TextureView's surface listener. The
 * video pipeline starts only when the surface becomes available: an HttpProxyCacheServer supplies
 * a proxied URL to a MediaPlayer that renders into a Surface built from the texture. The player,
 * the proxy and the Surface are shared fields, torn down when the surface or the fragment is
 * destroyed.
 */
package com.soltator.fragments

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding2.CardContainerBinding
import app.fragments.callbacks.GatekeeperCompletionListener
import app.fragments.callbacks.VideoPreparedListener
import app.util.ViewFinder
import com.soltator.views.MultiTouchEffectTextureView
import com.soltator.views.SineScrollerView
import soltator.web.app.R
import com.danikula.videocache.HttpProxyCacheServer

class GatekeeperFragment : Fragment(), TextureView.SurfaceTextureListener {
    lateinit var binding: CardContainerBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_gatekeeper, container, false)
        // A missing view stops inflation with a NullPointerException naming the resource ID, so a
        // layout mistake shows up here rather than at the casts below.
        val viewB = ViewFinder.find<View>(
            R.id.multi_touch_effect,
            root
        )
        if (viewB == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.multi_touch_effect
                    )
                )
            )
        }
        val viewC = ViewFinder.find<View>(
            R.id.sine_scroller,
            root
        )
        if (viewC == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.sine_scroller
                    )
                )
            )
        }
        val viewD = ViewFinder.find<View>(
            R.id.video,
            root
        )
        if (viewD == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.video
                    )
                )
            )
        }
        binding =
            CardContainerBinding(
                root as ConstraintLayout,
                viewB as MultiTouchEffectTextureView,
                viewC as SineScrollerView,
                viewD as TextureView,
                1
            )
        // getInt returns 0 when the arguments have no "FPS" entry, so the frame rate is then set
        // to 0. With no arguments at all, the frame rate is left untouched.
        val extras = getArguments()
        if (extras != null) {
            val fps = extras.getInt("FPS")
            (binding.hostView as MultiTouchEffectTextureView).setFrameRate(
                fps
            )
        }
        (binding.actionButton as TextureView).setSurfaceTextureListener(this)
        binding
        (binding.contentView as SineScrollerView).text =
            "                             Congratulations - you hacked the app and found the secret :)... We are coding like its 1988 and having so much fun. We miss you... Hope this will make you laugh just a little bit. We'll throw in a few more crazy effects on this screen as we go through December. Don't be a stranger - keep in touch!!!!!!!!!!!................................"
        return binding.root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created in onSurfaceTextureAvailable and declared lateinit, so every other use is guarded by
     * isInitialized.
     */
    lateinit var mediaPlayer: MediaPlayer
    lateinit var proxy: HttpProxyCacheServer
    /**
     * Wraps the current SurfaceTexture so it can be released when the texture is destroyed; it is
     * null while no surface exists.
     */
    private var surface: Surface? = null
    /**
     * proxy and mediaPlayer are assigned only in onSurfaceTextureAvailable, so they are released
     * here only if the surface became available before the fragment is destroyed.
     */
    override fun onDestroy() {
        if (::proxy.isInitialized) proxy.shutdown()
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        super.onDestroy()
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture, width: Int,
        height: Int
    ) {
        // A surface can become available again after being destroyed, so any earlier proxy and
        // player are shut down first rather than left running beside the new ones.
        if (::proxy.isInitialized) proxy.shutdown()
        if (::mediaPlayer.isInitialized) mediaPlayer.release()
        proxy = HttpProxyCacheServer(getContext())
        // The player reads the video through the local proxy URL instead of the remote address,
        // which lets the proxy cache the stream.
        val proxiedUrl = proxy.getProxyUrl("https://images.app.example/misc/easteregg/the_net_pi.mp4")
        mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(requireContext(), Uri.parse(proxiedUrl))
        // The Surface is attached before preparation starts, so frames have a target once playback
        // begins.
        surface = Surface(surfaceTexture)
        mediaPlayer.setSurface(surface)
        // prepareAsync returns at once. Readiness is reported later to the prepared listener set
        // below, and the end of playback to the completion listener.
        mediaPlayer.prepareAsync()
        mediaPlayer.setOnPreparedListener(VideoPreparedListener(this, 0))
        mediaPlayer.setOnCompletionListener(GatekeeperCompletionListener(this))
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture, width: Int,
        height: Int
    ) {
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself when it is
     * destroyed.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        // The player is detached from the Surface before the Surface is released. The field is
        // then cleared so the next onSurfaceTextureAvailable builds a new Surface.
        if (::mediaPlayer.isInitialized) mediaPlayer.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
