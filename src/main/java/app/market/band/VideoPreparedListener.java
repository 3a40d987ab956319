/*
 * Runs once the band's looping video is ready. It scales the texture view to the video's width and
 * height, fades the view in over 500 milliseconds and starts playback. VideoSurfaceListener
 * attaches it during player setup.
 */
package app.market.band;

import android.media.MediaPlayer;

import app.ui2.MoodVideoPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final IxdaTixBanner.IxdaTixBannerHolder holder;
    public final VideoSurfaceListener surfaceListener;

    public VideoPreparedListener(VideoSurfaceListener surfaceListener, IxdaTixBanner.IxdaTixBannerHolder holder) {
        this.surfaceListener = surfaceListener;
        this.holder = holder;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        MoodVideoPlayer.VideoScaler.scaleToFit(holder.video, mp.getVideoWidth(), mp.getVideoHeight(), true);
        holder.video.animate().setDuration(500L).alpha(1.0F).start();
        // Starts the player that has just been prepared.
        mp.start();
    }

}
