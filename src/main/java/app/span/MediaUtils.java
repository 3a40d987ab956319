package app.span;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import tweet.EntityGroup;
import tweet.TweetContent;
import tweet.TweetMedia;
import tweet.TweetVideo;

public final class MediaUtils {
    /**
     * Returns the first variant that is HLS or MP4, in list order, or null if there is none.
     */
    @Nullable
    public static TweetVideo.Variant findPlayableVariant(final TweetMedia media) {
        for (TweetVideo.Variant variant : media.video.variants) {
            if ("application/x-mpegURL".equals(variant.contentType) || "video/mp4".equals(variant.contentType))
                return variant;
        }
        return null;
    }

    /**
     * Searches entities before extendedEntities, so a video found in both comes from entities.
     * Returns null when neither contains a video or animated gif.
     */
    public static TweetMedia findVideoEntity(final TweetContent entities) {

        final List<TweetMedia> allMedia;
        {
            allMedia = new ArrayList<>();
            EntityGroup media = entities.entities;
            if (media != null && media.media != null) {
                allMedia.addAll(media.media);
            }
            media = entities.extendedEntities;
            if (media != null && media.media != null) {
                allMedia.addAll(media.media);
            }
        }

        for (final TweetMedia media : allMedia) {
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
    public static boolean isVideoType(TweetMedia media) {
        return "video".equals(media.type) || "animated_gif".equals(media.type);
    }
}
