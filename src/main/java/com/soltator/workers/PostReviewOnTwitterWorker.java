package com.soltator.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui2.TwitterLoginHelper;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Tweets a review for the connected Twitter account. The input is either "local_review_id" (the
 * message is made from the stored review) or a ready "message" with an optional "image" path,
 * which is uploaded first and attached.
 */
public class PostReviewOnTwitterWorker extends ConnectedWorker {

    /** The longest tweet the share screens allow. */
    public static final int MAX_LENGTH = 140;
    /** A link counts as this many characters whatever its length. */
    public static final int LINK_LENGTH = 23;

    public PostReviewOnTwitterWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The tweet for a review: rating, the winery (its Twitter handle when it has one), the place
     * and the note, joined by " · ", then the wine page link when the label was matched. The note
     * is shortened with "…" so the tweet stays within MAX_LENGTH; parts that are missing are left
     * out.
     */
    public static String buildMessage(Long vintageId, MatchStatus matchStatus, String wineryName, Float rating,
                                      String placeName, String note, String twitter) {
        List<String> parts = new ArrayList<>();
        if (rating != null && rating > 0) {
            parts.add(String.format(Locale.US, "\u2605%.1f", rating));
        }
        if (!TextUtils.isEmpty(twitter)) {
            parts.add(twitter.startsWith("@") ? twitter : "@" + twitter);
        } else if (!TextUtils.isEmpty(wineryName)) {
            parts.add(wineryName);
        }
        if (!TextUtils.isEmpty(placeName)) {
            parts.add(placeName);
        }
        String link = MatchStatus.Matched.equals(matchStatus) && vintageId != null
                ? "http://www.soltator.com/wines/" + vintageId : null;
        String head = TextUtils.join(" \u00b7 ", parts);
        int room = MAX_LENGTH - head.length() - (link != null ? LINK_LENGTH + 1 : 0);
        if (!TextUtils.isEmpty(note)) {
            String quoted = note.trim();
            int separator = head.isEmpty() ? 0 : 3;
            // Two quote marks and the separator come with the note.
            int noteRoom = room - separator - 2;
            if (noteRoom > 1) {
                if (quoted.length() > noteRoom) {
                    quoted = quoted.substring(0, noteRoom - 1) + "\u2026";
                }
                head = head.isEmpty() ? "\"" + quoted + "\"" : head + " \u00b7 \"" + quoted + "\"";
            }
        }
        if (link != null) {
            head = head.isEmpty() ? link : head + " " + link;
        }
        return head;
    }

    @Override
    public final ListenableWorker.Result performWork() {
        // Without a connected account there is nobody to tweet as, now or on a retry.
        if (!TwitterLoginHelper.isLoggedIn()) {
            return new ListenableWorker.Result.Failure();
        }
        String message;
        String imagePath;
        long localReviewId = getInputData().getLong("local_review_id", -1L);
        if (localReviewId != -1L) {
            Review review = DatabaseHelper.reviewDao().load(localReviewId);
            if (review == null) {
                return new ListenableWorker.Result.Failure();
            }
            Vintage vintage = review.getReview_vintage();
            Winery winery = vintage != null && vintage.getLocal_wine() != null ? vintage.getLocal_wine().getLocal_winery() : null;
            QueryBuilder<UserVintage> query = DatabaseHelper.getUserVintageDao2().queryBuilder();
            query.where(UserVintageDao.Properties.Review_id.eq(localReviewId), new WhereCondition[0]);
            query.limit(1);
            UserVintage userVintage = query.unique();
            String placeName = userVintage != null && userVintage.getPlace() != null ? userVintage.getPlace().getName() : null;
            message = buildMessage(review.getVintageId(), MatchStatus.Matched, winery != null ? winery.getName() : null,
                    review.getRating(), placeName, review.getNote(), winery != null ? winery.getTwitter() : null);
            imagePath = null;
        } else {
            message = getInputData().getString("message");
            imagePath = getInputData().getString("image");
        }
        if (TextUtils.isEmpty(message)) {
            return new ListenableWorker.Result.Failure();
        }
        TwitterApiClient client = TwitterCore.getInstance().getApiClient();
        try {
            String mediaIds = null;
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                RequestBody image = RequestBody.create(MediaType.parse("image/*"), new File(imagePath));
                Response<Media> upload = client.getMediaService().upload(image, null, null).execute();
                // A rejected upload is not tweeted without its picture.
                if (!upload.isSuccessful() || upload.body() == null) {
                    return new ListenableWorker.Result.Failure();
                }
                mediaIds = upload.body().mediaIdString;
            }
            Response<Tweet> response = client.getStatusesService()
                    .update(message, null, false, null, null, null, false, false, mediaIds).execute();
            return response.isSuccessful() ? successResult() : new ListenableWorker.Result.Failure();
        } catch (IOException e) {
            // No connection: the work runs again later.
            return ListenableWorker.Result.retry();
        }
    }
}
