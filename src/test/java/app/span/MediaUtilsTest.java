/*
 * Tests two MediaUtils look-ups on tweet model objects. findVideoEntity picks a media entity that
 * is not a photo, searching a tweet's entities before its extended entities. findPlayableVariant
 * picks a variant of a video by its content type. A helper builds media entities of a given type,
 * each holding a list of variants.
 */
package app.span;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.VideoInfo;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Picking the video of a tweet and the variant a player can open. */
public class MediaUtilsTest {
	/**
	 * Both the URL and the type come from type; called with only a type, the entity holds an empty
	 * variant list.
	 */
	private static MediaEntity media(String type, VideoInfo.Variant... variants) {
		return new MediaEntity("https://pbs.example/" + type, type, new VideoInfo(Arrays.asList(variants)));
	}

	@Test
	public void findVideoEntitySkipsPhotosAndPrefersEntitiesOverExtendedEntities() {
		MediaEntity photo = media("photo");
		MediaEntity gif = media("animated_gif");
		MediaEntity video = media("video");
		Tweet tweet = new Tweet(1L, "text", new TweetEntities(Arrays.asList(photo, gif)),
				new TweetEntities(Collections.singletonList(video)));
		// The gif wins although the extended entities hold a real video, because entities are
		// searched first and an animated gif counts as video.
		assertSame(gif, MediaUtils.findVideoEntity(tweet));

		// With null entities the search falls through to the extended entities, where the photo is
		// skipped and the video returned.
		Tweet extendedOnly = new Tweet(2L, "text", null, new TweetEntities(Arrays.asList(photo, video)));
		assertSame(video, MediaUtils.findVideoEntity(extendedOnly));

		// A TweetEntities built with a null media list must give null rather than fail.
		Tweet photosOnly = new Tweet(3L, "text", new TweetEntities(Collections.singletonList(photo)), new TweetEntities(null));
		assertNull(MediaUtils.findVideoEntity(photosOnly));
	}

	@Test
	public void findPlayableVariantTakesTheFirstHlsOrMp4() {
		VideoInfo.Variant webm = new VideoInfo.Variant(0, "video/webm", "https://v.example/a.webm");
		VideoInfo.Variant hls = new VideoInfo.Variant(0, "application/x-mpegURL", "https://v.example/a.m3u8");
		VideoInfo.Variant mp4 = new VideoInfo.Variant(832000, "video/mp4", "https://v.example/a.mp4");
		// The webm is skipped; the HLS variant comes before the mp4 in list order and is chosen
		// even though its bitrate is 0 and the mp4's is 832000.
		assertSame(hls, MediaUtils.findPlayableVariant(media("video", webm, hls, mp4)));
		assertNull(MediaUtils.findPlayableVariant(media("video", webm)));
	}
}
