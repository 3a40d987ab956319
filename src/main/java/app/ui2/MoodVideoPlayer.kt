/*
 * Plays a looping video from a URL on a TextureView through a local caching HTTP proxy, showing a
 * thumbnail of the video in an image view first. startVideo creates the proxy, sets the thumbnail
 * and installs a surface listener; the player is set up only once the texture's surface is
 * available, and VideoPreparedListener is registered for when preparation ends.
 * stopAndDestroyPlayer releases the player and the proxy, and VideoScaler sets the view's
 * transform to match the video's aspect ratio.
 */
package app.ui2

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import app.ui.VideoPreparedListener
import com.danikula.videocache.HttpProxyCacheServer

class MoodVideoPlayer(
    val mediaPlayer: MediaPlayer,
    val context: Context,
    val videoUrl: String,
    val parallaxVideo: TextureView,
    val moodImage: ImageView
) {
    /**
     * Kept so stopAndDestroyPlayer can shut the proxy down; it is null before startVideo and after
     * stopping.
     */
    var urlBuilder: HttpProxyCacheServer? = null

    fun startVideo() {
        val videoView = parallaxVideo
        try {
            val urlBuilder = HttpProxyCacheServer(context)
            this.urlBuilder = urlBuilder
            val url = urlBuilder.getProxyUrl(videoUrl)
            // The thumbnail is taken from the proxy URL; a null result leaves the image view
            // unchanged.
            val thumbnail = ThumbnailUtils.createVideoThumbnail(
                url,
                MediaStore.Video.Thumbnails.MINI_KIND
            )
            if (thumbnail != null)
                moodImage.setImageBitmap(thumbnail)
            videoView.visibility = View.VISIBLE

            videoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                private var videoSurface: Surface? = null

                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    try {
                        // reset returns the player to its idle state, so a new data source can be
                        // set even when a recreated surface brings this callback again.
                        mediaPlayer.reset()
                        mediaPlayer.setDataSource(url)
                        videoSurface = Surface(surfaceTexture)
                        mediaPlayer.setSurface(videoSurface)
                        mediaPlayer.isLooping = true
                        mediaPlayer.prepareAsync()
                        mediaPlayer.setOnPreparedListener(VideoPreparedListener(this@MoodVideoPlayer, 1))
                    } catch (ex: Exception) {
                        // ignore
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {

                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // The Surface wrapping the texture is released here, and returning true lets
                    // the view release the SurfaceTexture.
                    videoSurface?.release()
                    videoSurface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Stops the looping video, frees the player and shuts the video cache down; the player can't
     * be started again.
     */
    fun stopAndDestroyPlayer() {
        // stop() is called only while the video is playing. Call this method at most once:
        // MediaPlayer throws IllegalStateException when isPlaying is asked of a released player.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
        urlBuilder?.shutdown()
        urlBuilder = null
    }

    object VideoScaler {

        /**
         * Fits the video into the view without distorting it and centers it. Example: a 1080x1920
         * view and a 1920x1080 video give aspectRatio 0.5625; since 1920 > 607, the video is drawn
         * 1080x607, offset 656 px down. A 1080x500 view takes the other branch: 500 tall, 888
         * wide, offset 96 px right. centerCrop always takes the width branch.
         */
        @JvmStatic
        fun scaleToFit(
            videoView: TextureView,
            videoWidth: Int,
            videoHeight: Int,
            centerCrop: Boolean
        ) {
            val viewWidth = videoView.width
            val viewHeight = videoView.height
            val aspectRatio = videoHeight.toDouble() / videoWidth
            val newWidth: Int
            val newHeight: Int
            if (centerCrop || viewHeight > (viewWidth * aspectRatio).toInt()) {
                // limited by narrow width; restrict height
                newWidth = viewWidth
                newHeight = (viewWidth * aspectRatio).toInt()
            } else {
                // limited by short height; restrict width
                newHeight = viewHeight
                newWidth = (viewHeight / aspectRatio).toInt()
            }
            val xoff = (viewWidth - newWidth) / 2
            val yoff = (viewHeight - newHeight) / 2
            val txform = Matrix()
            videoView.getTransform(txform)
            // setScale replaces whatever getTransform loaded, so repeated calls do not add up; the
            // scale is relative to the view's own size.
            txform.setScale(newWidth.toFloat() / viewWidth, newHeight.toFloat() / viewHeight)
            txform.postTranslate(
                xoff.toFloat(),
                yoff.toFloat()
            )
            videoView.setTransform(txform)
        }


    }

}
