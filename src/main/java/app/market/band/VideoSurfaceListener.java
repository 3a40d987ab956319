/*
 * Drives the video of an IxdaTixBanner through its texture view's surface lifecycle. When the
 * surface becomes available, it creates a MediaPlayer on the owner and feeds it a fixed remote
 * video through a shared caching proxy. It then prepares the player asynchronously, and
 * VideoPreparedListener starts playback. When the surface is destroyed, it releases that player,
 * so the owner's mediaPlayer field is the state both callbacks share.
 */
package app.market.band;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.danikula.videocache.HttpProxyCacheServer;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final IxdaTixBanner owner;
    public final IxdaTixBanner.IxdaTixBannerHolder holder;

    public VideoSurfaceListener(IxdaTixBanner owner, IxdaTixBanner.IxdaTixBannerHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * One proxy per process, created on first use from the application context so that no activity
     * is retained.
     */
    private static HttpProxyCacheServer sharedProxy;

    /**
     * synchronized stops two threads from each creating a proxy on first use.
     */
    private static synchronized HttpProxyCacheServer proxyServer(android.content.Context context) {
        if (sharedProxy == null) {
            sharedProxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return sharedProxy;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            // The proxy URL routes playback through the local cache, so repeated plays can reuse
            // downloaded data.
            String videoUrl = proxyServer(this.holder.itemView.getContext()).getProxyUrl("https://media.example/club/signup/intro.mp4");
            owner.mediaPlayer = new MediaPlayer();
            owner.mediaPlayer.setDataSource(holder.itemView.getContext(), Uri.parse(videoUrl));
            owner.mediaPlayer.setSurface(new Surface(surfaceTexture));
            // Looping keeps the clip repeating without any completion handling.
            owner.mediaPlayer.setLooping(true);
            owner.mediaPlayer.prepareAsync();
            owner.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this, holder));
        } catch (Exception ex) {
            Log.e("x0", "Exception", ex);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) { }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Nulling the field after release lets the next available surface create a fresh player
        // and keeps the released one from being used again.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.release();
            owner.mediaPlayer = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) { }
}
