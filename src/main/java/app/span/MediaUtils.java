/*
 * Finds a playable video in a tweet. findVideoEntity gathers media from the tweet's entities and
 * extended entities, and findPlayableVariant picks a usable stream from that media's video info.
 */
package app.span;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.VideoInfo;

public final class MediaUtils {
    @Nullable
    public static VideoInfo.Variant findPlayableVariant(final MediaEntity media) {
        // The first match in list order wins, whether HLS or MP4; the result is null when neither
        // appears.
        for (VideoInfo.Variant variant : media.videoInfo.variants) {
            if ("application/x-mpegURL".equals(variant.contentType) || "video/mp4".equals(variant.contentType))
                return variant;
        }
        return null;
    }

    public static MediaEntity findVideoEntity(final Tweet entities) {

        // Entities come before extended entities, so a video listed in both is returned from the
        // entities list. A missing entity object or media list is skipped.
        final List<MediaEntity> allMedia;
        {
            allMedia = new ArrayList<>();
            TweetEntities media = entities.entities;
            if (media != null && media.media != null) {
                allMedia.addAll(media.media);
            }
            media = entities.extendedEntities;
            if (media != null && media.media != null) {
                allMedia.addAll(media.media);
            }
        }

        for (final MediaEntity media : allMedia) {
            // Media with a null type are skipped before isVideoType. The result is null when no
            // video or animated GIF is found.
            if (media.type != null && isVideoType(media)) {

                return media;
            }
        }

        return null;
    }

    /**
     * Returns whether the media is a video based on the type.
     *
     * @param media media to check.
     * @return whether the media is a video or animated gif.
     */
    public static boolean isVideoType(MediaEntity media) {
        return "video".equals(media.type) || "animated_gif".equals(media.type);
    }
}
