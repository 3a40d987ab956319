package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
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

/** Video playback from its intent: the loading view shows until the video is prepared, then it plays from the saved position. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayActivityTest {
	private static final String URL = "https://media.example/intro.mp4";

	@Test
	public void playsTheIntentsVideoFromTheSavedPosition() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(5000, 0));

		Intent intent = new Intent(app, VideoPlayActivity.class).putExtra("EXTRA_NAME_VIDEO_URL", URL);
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

		activity.seekPosition = 1200;
		activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
		assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
		ShadowLooper.idleMainLooper();

		assertEquals(5000, activity.duration);
		assertEquals(View.GONE, activity.loadingView.getVisibility());
		assertTrue(activity.videoView.isPlaying());
		assertEquals(1200, activity.videoView.getCurrentPosition());
	}
}
