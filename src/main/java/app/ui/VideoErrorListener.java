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
        // Any playback error restarts the same URL. Returning true marks the error handled, so the
        // completion listener is not called.
        videoPlayActivity.playVideo(videoPlayActivity.videoUrl);
        return true;
    }
}
