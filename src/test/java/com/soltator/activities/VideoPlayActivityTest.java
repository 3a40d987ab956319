/*
 * Plays videos through Robolectric's ShadowMediaPlayer. Each URL is registered with a duration and
 * an optional scheduled error, and the activity is started with the URL in its intent. The texture
 * listener is fired by hand, and idling the main looper then runs the prepare, start and error
 * callbacks in order. The test reads the activity's fields and views afterwards.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** Video playback from its intent: the loading view shows until the video is prepared, then it plays from the saved position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {
	private static final String URL = "https://media.example/intro.mp4";
	private static final String BROKEN_URL = "https://media.example/broken.mp4";

	@Test
	public void playsTheIntentsVideoFromTheSavedPosition() {
		Application app = RuntimeEnvironment.getApplication();
		// MediaInfo(5000, 0) registers a 5000 ms video with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));

		Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("EXTRA_NAME_VIDEO_URL", URL);
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

		// The saved position is set before the surface appears, so playback is expected to start
		// from 1200 ms.
		activity.seekPosition = 1200;
		// Robolectric creates no surface on its own, so the listener is invoked with a fresh
		// SurfaceTexture of 640 by 360.
		activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
		// Before the looper runs, the video is not yet prepared, so the loading view still shows.
		assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
		// Runs the queued prepare work; with a zero delay the video is ready and started after
		// this one idle.
		ShadowLooper.idleMainLooper();

		// The duration is read from the prepared player, which reports the registered 5000.
		assertEquals(5000, activity.duration);
		assertEquals(View.GONE, activity.loadingView.getVisibility());
		assertTrue(activity.videoView.isPlaying());
		assertEquals(1200, activity.videoView.getCurrentPosition());
	}

	/** A video whose stream breaks off while playing is not started again and again: the screen closes. */
	@Test
	public void aVideoThatFailsWhilePlayingClosesTheScreen() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
		// The error fires 1000 ms into playback, with MEDIA_ERROR_UNKNOWN and the I/O extra code.
		info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN_URL), info);

		Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("EXTRA_NAME_VIDEO_URL", BROKEN_URL);
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
		ShadowLooper.idleMainLooper();
		assertTrue(activity.videoView.isPlaying());

		// Advances 1500 ms, past the 1000 ms error offset, so the error callback runs.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

		assertTrue(activity.isFinishing());
	}
}
