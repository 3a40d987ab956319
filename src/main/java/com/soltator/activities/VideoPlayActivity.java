/*
 * onCreate makes the player and the controls, then waits for the TextureView's surface. Once the
 * surface is available, playVideo resets the player, sets the source and surface and prepares
 * asynchronously, leaving the start to the prepared listener. seekPosition is the shared resume
 * point: onPause and the controls' pause record it, seeks set it, and onSaveInstanceState carries
 * it into the next creation. onDestroy hides the controls and releases and nulls both the player
 * and the surface.
 */
package com.soltator.activities;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.VideoErrorListener;
import app.ui.VideoPreparedListener;

import com.soltator.views.databinding.ActivityVideoPlayBinding;

/**
 * Plays the video at EXTRA_NAME_VIDEO_URL full screen on a TextureView, with the system media
 * controls. The playback position is kept across a rotation (the activity follows the sensor, see
 * ActivityLifecycleTracker). VideoPreparedListener starts playback; VideoErrorListener restarts it
 * after a media-server crash and closes the screen on any other error.
 */
public class VideoPlayActivity extends AppCompatActivity {
    public static final String EXTRA_NAME_VIDEO_URL = "EXTRA_NAME_VIDEO_URL";
    /**
     * Bundle key under which seekPosition survives a recreation.
     */
    private static final String STATE_SEEK_POSITION = "seek_position";

    public ActivityVideoPlayBinding binding;
    /** The player; named after the view it draws on. */
    public MediaPlayer videoView;
    public TextureView textureView;
    public View loadingView;
    public MediaController mediaController;
    public String videoUrl;
    /** Length of the video in ms, known once prepared. */
    public int duration;
    /** Where playback resumes after preparing, in ms. */
    public int seekPosition;
    public Surface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVideoPlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        textureView = binding.videoView;
        loadingView = binding.progressBar;
        videoUrl = getIntent().getStringExtra(EXTRA_NAME_VIDEO_URL);
        if (savedInstanceState != null) {
            // A fresh start has no saved state, so seekPosition stays 0 and playback begins at the
            // start.
            seekPosition = savedInstanceState.getInt(STATE_SEEK_POSITION, 0);
        }
        videoView = new MediaPlayer();
        mediaController = new MediaController(this);
        mediaController.setMediaPlayer(new PlayerControl());
        mediaController.setAnchorView(binding.container);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // playVideo ends the screen when surface is null, so playback is started here,
                // after the Surface exists.
                surface = new Surface(surfaceTexture);
                playVideo(videoUrl);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // Surface wrapped around it is released in onDestroy.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    /**
     * Prepares url on the player and shows the loading view until it is prepared; a null url or
     * one the player refuses ends the activity.
     */
    public void playVideo(String url) {
        if (url == null || surface == null) {
            finish();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // allowed, so the player can be set up again on a restart.
            videoView.reset();
            videoView.setDataSource(url);
            videoView.setSurface(surface);
            videoView.setOnPreparedListener(new VideoPreparedListener(this, 0));
            videoView.setOnErrorListener(new VideoErrorListener(this));
            // prepareAsync returns at once, and the prepared listener is called later.
            videoView.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayActivity", "cannot play " + url, e);
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each finger lift shows the controls; show() without an argument hides them again after
        // its default timeout.
        if (event.getAction() == MotionEvent.ACTION_UP && mediaController != null) {
            mediaController.show();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing player updates seekPosition, so pausing an already paused player keeps
        // the position recorded earlier.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even if playback never began, in which case it holds the restored or initial
        // value.
        outState.putInt(STATE_SEEK_POSITION, seekPosition);
    }

    @Override
    protected void onDestroy() {
        // Hiding first removes the controls' window while the activity's window still exists.
        if (mediaController != null) {
            mediaController.hide();
        }
        if (videoView != null) {
            videoView.release();
            // Nulled so that the null checks in onPause and PlayerControl see the player is gone.
            videoView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        super.onDestroy();
    }

    /** The media controls act on the player. */
    public final class PlayerControl implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            videoView.start();
        }

        @Override
        public void pause() {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public int getCurrentPosition() {
            // After release, the controls read the last recorded position instead.
            return videoView != null ? videoView.getCurrentPosition() : seekPosition;
        }

        @Override
        public void seekTo(int pos) {
            seekPosition = pos;
            videoView.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            return videoView != null && videoView.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            // Buffering progress is not tracked, so the controls show none.
            return 0;
        }

        @Override
        public boolean canPause() {
            // Pausing and seeking in both directions are always offered.
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return videoView != null ? videoView.getAudioSessionId() : 0;
        }
    }
}
