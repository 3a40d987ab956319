package app.ui;

import android.media.MediaPlayer;

import com.soltator.activities.VideoPlayActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlayActivity activity;

    public VideoErrorListener(VideoPlayActivity videoPlayActivity) {
        this.activity = videoPlayActivity;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        VideoPlayActivity videoPlayActivity = this.activity;
        // Only a media server crash restarts the same URL. Any other error ends the screen, as a
        // URL the player refuses does. Returning true marks the error handled.
        if (i != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            videoPlayActivity.finish();
            return true;
        }
        videoPlayActivity.playVideo(videoPlayActivity.videoUrl);
        return true;
    }
}
