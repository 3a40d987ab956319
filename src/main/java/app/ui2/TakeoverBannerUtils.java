/*
 * Helpers for takeover banners. A banner can be serialized into WorkManager Data and queued for
 * PostTakeoverWorker with the REPLACE policy. findMessage picks the first message that matches a
 * location and an optional answer. skipBanner marks a banner as skipped, queues it, and logs the
 * action.
 */
package app.ui2;

import android.text.TextUtils;

import analytics.Analytics;

import androidx.work.Data;

import com.soltator.jsonModels.Banner;
import com.soltator.jsonModels.BannerAction;
import com.soltator.models.MessageLocation;
import com.soltator.models.TakeoverBanner;
import com.soltator.models.TakeoverMessage;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.PostTakeoverWorker;

import androidx.work.ExistingWorkPolicy;

public final class TakeoverBannerUtils {

    public static void enqueuePostTakeoverWorker(Banner banner) {
        // The whole banner goes into the work input as a byte array under "banner", in its state
        // at this moment.
        Data buildBundle = new Data.Builder().putByteArray("banner", ConnectedWorker.serialize(banner)).build();

        ConnectedWorker.enqueue("PostTakeoverWorker", buildBundle, PostTakeoverWorker.class, ExistingWorkPolicy.REPLACE);
    }

    public static TakeoverMessage findMessage(TakeoverBanner takeoverBanner, MessageLocation messageLocation, String answerGiven) {
        TakeoverMessage takeoverMessage = null;
        if (takeoverBanner != null) {
            if (takeoverBanner.messages != null) {
                for (TakeoverMessage possibleMessage : takeoverBanner.messages) {
                    // A null or empty answer matches any message at the location. messageLocation
                    // must be non-null because equals is called on it, and the first match wins.
                    if (messageLocation.equals(possibleMessage.location) && (TextUtils.isEmpty(answerGiven) || answerGiven.equals(possibleMessage.answer_given))) {
                        takeoverMessage = possibleMessage;
                        break;
                    }
                }
            }
        }

        return takeoverMessage;
    }

    public static void skipBanner(Banner banner) {
        // The action must be set before enqueueing, so that the serialized copy carries skip.
        // banner.type must be non-null for the analytics call.
        banner.action = BannerAction.skip;
        enqueuePostTakeoverWorker(banner);

        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.TAKEOVER_BANNER_ACTION, "Type",
                banner.type.toString(), "Action type", "Skip");
    }

}
