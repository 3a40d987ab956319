/*
 * Removes a user's review in two stages. removeLocalReview finds the user vintage that holds the
 * review and enqueues a DeleteReviewWorker for it. It also lowers the matching style's rating
 * count, unlinks the review, deletes its reviewed activities and posts EntityId. performWork later
 * deletes the review on the backend, refreshes the user's wine style and rankings from the
 * backend, posts the style list and ReviewDeletedEvent, and finally deletes the local review row.
 * The Review row therefore has to survive removeLocalReview, which only clears its user vintage
 * and user ids.
 */
package com.soltator.workers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;


import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.databasemanager.othermodels.ActivityVerb;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import app.holders.EntityId;
import holders.ReviewDeletedEvent;
import app.holders.WineStyleParams;

import network2.ApiClient;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import user.util.ReviewHelper;

public class DeleteReviewWorker extends ConnectedWorker {
    public DeleteReviewWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Nothing happens, not even the backend delete, when no user vintage references this review's
     * local id. greenDAO's unique() throws if several do.
     */
    public static void removeLocalReview(Review review) {
        QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        userVintageQueryBuilder.where(UserVintageDao.Properties.Review_id.eq(review.getLocal_id()), new WhereCondition[0]);
        UserVintage userVintage = userVintageQueryBuilder.unique();
        if (userVintage != null) {

            // Enqueue this delete job
            HashMap<String, Object> input = new HashMap<>();
            // Local ids, not server ids, go into the input, and performWork loads the rows again
            // by these keys.
            input.put("local_review_id", review.getLocal_id().longValue());
            input.put("local_user_vintage_id", userVintage.getLocal_id().longValue());
            Data data = new Data(input);
            Data.toByteArrayInternal(data);
            // Enqueued before any local change, so the backend delete is requested even if a later
            // local step throws.
            ConnectedWorker.enqueueAppend(data, DeleteReviewWorker.class, "queue_review");

            if (review.getUser_vintage_id() != null) {
                // Recalculate wine style rating, but only if there's a style
                if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                    // Fetch the user's style
                    QueryBuilder<UserWineStyle> styleQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    styleQueryBuilder.where(UserWineStyleDao.Properties.Style_id.eq(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()), new WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId())});
                    // limit(1) keeps unique() from throwing when several rows match the same style
                    // and user.
                    styleQueryBuilder.limit(1);
                    UserWineStyle style = styleQueryBuilder.unique();
                    if (style != null) {
                        // The count drops by one but never below zero, so 3 becomes 2 and 0 stays
                        // 0. The average is then recomputed by ReviewHelper for the style id.
                        style.setRatings_count(Math.max(style.getRatings_count() - 1, 0));
                        long local_style_id = userVintage.getLocal_vintage().getLocal_wine().getStyle_id();
                        style.setRatings_average(ReviewHelper.getStyleRatingsAverage(local_style_id));
                        style.update();
                    }
                }
                userVintage.setLocal_review(null);
                userVintage.update();
            }
            // Remove the local activities of this review
            try {
                // Runs before review.setUser_vintage_id(null) below, because the query matches
                // activities by that id. Any exception is swallowed, so the event and the review
                // update still happen.
                QueryBuilder qb = DatabaseHelper.getActivityDao2().queryBuilder();
                qb.where(ActivityDao.Properties.Verb.eq(ActivityVerb.reviewed), new WhereCondition[]{
                        ActivityDao.Properties.Object_type.eq(ActivityObjectType.user_vintage),
                        ActivityDao.Properties.Object_id.eq(review.getUser_vintage_id()),
                        ActivityDao.Properties.Subject_id.eq(CoreApplication.getCurrentUserId())
                });
                List<Activity> activityList = qb.list();
                for (Activity item : activityList) {
                    // Each activity's statistics row is deleted by the activity's id before the
                    // activity itself.
                    DatabaseHelper.getActivityStatisticsDao2().deleteByKey(item.getId());
                    item.delete();
                }
            } catch (Exception e) {
                // Ignored
            }
            EventBus.getDefault().post(new EntityId(review.getVintageId()));
            review.setUser_vintage_id(null);
            // The review row stays in the database with these ids cleared, and performWork deletes
            // it after the backend call.
            review.setUserId(null);
            review.update();
        }
    }

    @Override
    public final ListenableWorker.Result performWork() {
        long reviewId = getInputData().getLong("local_review_id", 0);
        long userVintageId = getInputData().getLong("local_user_vintage_id", 0);

        Review review = DatabaseHelper.getReviewDao2()
                .load(reviewId);

        try {
            // Only an IOException leads to a retry. An HTTP error response still continues to the
            // local refresh and deletion below.
            ApiClient.getInstance().getRestInterface().deleteReview(review.getId()).execute();
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        // Notify listeners about the deleted review
        UserVintage userVintageRow = DatabaseHelper.getUserVintageDao2().load(userVintageId);
        UserVintage userVintage = userVintageRow == null ? null : DatabaseHelper.getUserVintageDao2().load(userVintageRow.getLocal_id());
        // Left early when the user's style could not be fetched
        notifyDeleted:
        {
            // With no user vintage row, neither EntityId nor the style list is posted, but
            // ReviewDeletedEvent still is.
            if (userVintage != null) {
                long vintageId = userVintage.getVintage_id();
                ConnectedWorker.postEvent(new EntityId(vintageId));

                if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                    try {
                        Response<UserWineStyleBackend> styleResponse = ApiClient.getInstance().getRestInterface().getUserWineStyles(ApiClient.getInstance().getUserId(), userVintage.getLocal_vintage().getLocal_wine().getStyle_id()).execute();
                        if (!styleResponse.isSuccessful()) {
                            // This skips the style list and ReviewDeletedEvent, but not
                            // review.delete() after the block. An IOException instead goes to the
                            // catch, and the local style list is still posted.
                            break notifyDeleted;
                        }
                        UserWineStyleBackend userWineStyleBackend = styleResponse.body();
                        if (userWineStyleBackend != null) {

                            AbstractDao<UserWineStyle, Long> uwsDao = DatabaseHelper.getUserWineStyleDao2();

                            // Replace the local style with the one from the backend
                            QueryBuilder<UserWineStyle> styleQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                            styleQueryBuilder.where(UserWineStyleDao.Properties.Style_id.eq(userWineStyleBackend.getStyle_id()), new WhereCondition[]{UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId())});
                            styleQueryBuilder.limit(1);
                            UserWineStyle userWineStyle = styleQueryBuilder.unique();
                            // The old style row and both of its rankings are deleted before the
                            // backend copy is inserted, so no old rankings stay behind.
                            if (userWineStyle != null) {
                                if (userWineStyle.getCountryRanking() != null) {
                                    userWineStyle.getCountryRanking().delete();
                                }
                                if (userWineStyle.getFriendsRanking() != null) {
                                    userWineStyle.getFriendsRanking().delete();
                                }
                                userWineStyle.delete();
                            }

                            // Store and reference the rankings
                            UserWineStyleBackend.MyRankings rankings = userWineStyleBackend.rankings;

                            // Rankings are inserted first because insert() returns their new row
                            // ids, which are then stored on the style as its country and friends
                            // ranking ids.
                            if (rankings != null) {
                                if (rankings.country != null) {
                                    userWineStyleBackend.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(userWineStyleBackend.rankings.country));
                                }

                                if (userWineStyleBackend.rankings.friends != null) {
                                    userWineStyleBackend.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(userWineStyleBackend.rankings.friends));
                                }
                            }
                            // Store the wine style
                            userWineStyleBackend.setUser_id(ApiClient.getInstance().getUserId());
                            // The backend object is stored through the UserWineStyle dao, with the
                            // current user id set so that the query below finds it.
                            uwsDao.insertOrReplace(userWineStyleBackend);
                        }
                    }
                    catch (IOException e) {
                        // Ignored
                    }

                    // Load the user's styles ordered by ratings count
                    QueryBuilder<UserWineStyle> styleQueryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    // Only styles with a real style id (not null, not 0) and at least one rating
                    // are listed, most rated first.
                    styleQueryBuilder.where(UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()), new WhereCondition[]{
                            UserWineStyleDao.Properties.Style_id.notEq(0),
                            UserWineStyleDao.Properties.Style_id.isNotNull(),
                            UserWineStyleDao.Properties.Ratings_count.gt(0)
                    });
                    styleQueryBuilder.orderDesc(UserWineStyleDao.Properties.Ratings_count);

                    List<UserWineStyle> styles = styleQueryBuilder.list();
                    EventBus.getDefault().post(new WineStyleParams(ApiClient.getInstance().getUserId(), styles));

                }
            }
            EventBus.getDefault().post(new ReviewDeletedEvent());
        }
        // The local review row is deleted whenever the backend call did not throw, whether or not
        // the style refresh succeeded.
        review.delete();
        return new ListenableWorker.Result.Success();
    }
}
