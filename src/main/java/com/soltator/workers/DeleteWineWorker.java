/*
 * Removes a user's wine record from the local greenDAO database and queues the matching server
 * deletion. The static deleteUserVintage deletes the record's corrections, reviews, label scan,
 * quick compare and activity row, and lowers the cached rating count for the wine's style. When
 * the record has a server id, it also appends a DeleteWineWorker job to "queue_user_vintage"
 * carrying that id and, if a review was removed, the style id. performWork runs inside that job:
 * it calls the delete endpoint, refreshes the style statistics from the server when a style id was
 * passed, and posts the user's rated styles on the EventBus.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.holders.WineStyleParams;

import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import network2.ApiClient;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;

import user.util.ReviewHelper;

import soltator.database.DatabaseHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class DeleteWineWorker extends ConnectedWorker {

    public DeleteWineWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    public static void deleteUserVintage(UserVintage userVintage){
        // The quick compare lookup below matches on this local key, while the review lookup, the
        // activity row and the queued job use the server id from getId.
        long userVintageId = userVintage.getLocal_id();

        // Delete the corrections from this user vintage
        if (userVintage.getLocal_corrections() != null) {
            userVintage.getLocal_corrections().delete();
        }
        boolean didRemoveReview = false;
        // Delete the local review from this user vintage
        if (userVintage.getLocal_review() != null) {
            userVintage.getLocal_review().delete();
            didRemoveReview = true;
        }
        // Reviews linked by server id can only exist for records that have a server id; unique()
        // expects at most one matching row.
        if (userVintage.getId() != null) {
            QueryBuilder<Review> reviewQueryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
            reviewQueryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()));
            Review serverReviewForThis = reviewQueryBuilder.unique();
            if (serverReviewForThis != null){
                serverReviewForThis.delete();
                didRemoveReview = true;
            }
        }

        // styleId stays null unless a review was removed and the wine has a style, and that also
        // decides whether the queued job carries a style_id.
        Long styleId = null;
        if (didRemoveReview) {
            if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getStyle_id() != null) {
                styleId = userVintage.getLocal_vintage().getLocal_wine().getStyle_id();
                QueryBuilder<UserWineStyle> userWineStyleQueryBuilder = DatabaseHelper.getUserWineStyleDao().queryBuilder();
                userWineStyleQueryBuilder.where(UserWineStyleDao.Properties.Style_id.eq(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()),
                        UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()));
                userWineStyleQueryBuilder.limit(1);
                UserWineStyle userWineStyle = userWineStyleQueryBuilder.unique();
                if (userWineStyle != null) {
                    // The count is clamped so that 0 stays 0 instead of becoming -1, and
                    // ReviewHelper recomputes the average for the style after the reviews above
                    // were deleted.
                    userWineStyle.setRatings_count(Math.max(userWineStyle.getRatings_count() - 1, 0));
                    userWineStyle.setRatings_average(ReviewHelper.getRatingsAverage(userVintage.getLocal_vintage().getLocal_wine().getStyle_id()));
                    userWineStyle.update();
                }
            }
        }

        // Delete the associated labelScan
        if (userVintage.getLabelScan() != null) {
            userVintage.getLabelScan().delete();
        }

        // Find connected quick compare and delete it as well
        QueryBuilder<QuickCompare> quickCompareQueryBuilder = DatabaseHelper.getQuickCompareDao().queryBuilder();
        quickCompareQueryBuilder.where(QuickCompareDao.Properties.User_vintage_id.eq(userVintageId));
        QuickCompare foundQuickCompare = quickCompareQueryBuilder.unique();
        if (foundQuickCompare != null) {
            foundQuickCompare.delete();
        }

        // Only records with a server id get their activity row removed and a server deletion
        // queued; a local-only record is just deleted below.
        if (userVintage.getId() != null) {
            DatabaseHelper.getActivityDao().deleteByKey(userVintage.getId());

            // The server side deletion runs later in the user vintage queue
            Map<String, Long> data = new HashMap<>();
            data.put("user_vintage_id", userVintage.getId());
            if(styleId != null)
                data.put("style_id", styleId);

            Data requestData = new Data(data);
            Data.toByteArrayInternal(requestData);
            // The job is appended under the name "queue_user_vintage", so it is ordered behind
            // work already queued under that name.
            enqueueAppend(requestData, DeleteWineWorker.class, "queue_user_vintage");
        }

        // The record itself is deleted last, after every lookup that reads its ids and related
        // objects.
        userVintage.delete();
    }

    @Override
    public final ListenableWorker.Result performWork() {
        SoltatorGoRestInterface service = restInterface;
        Data data = getInputData();

        long wineId = data.getLong("style_id", 0) ;
        long userVintageId = data.getLong("user_vintage_id", 0);

        try {
            // The delete response is not inspected; only an IOException makes the job return
            // Retry.
            service.deleteUserVintage(userVintageId).execute();
        } catch (IOException e) {
            return new ListenableWorker.Result.Retry();
        }

        if (wineId > 0) {
            try {
                Response<UserWineStyleBackend> response = service.getUserWineStyles(ApiClient.getInstance().getUserId(), wineId).execute();
                if (response.isSuccessful()){
                    UserWineStyleBackend backend = response.body();
                    UserWineStyle userWineStyle = null;
                    if (backend != null) {
                        AbstractDao<UserWineStyle, Long> dao = DatabaseHelper.getUserWineStyleDao();
                        QueryBuilder<UserWineStyle> qb = DatabaseHelper.getUserWineStyleDao().queryBuilder();
                        qb.where(UserWineStyleDao.Properties.Style_id.eq(backend.getStyle_id()), UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()));
                        qb.limit(1);
                        userWineStyle = qb.unique();

                        // get existing userWineStyle, and delete it
                        if (userWineStyle != null) {
                            if(userWineStyle.getCountryRanking() != null){
                                userWineStyle.getCountryRanking().delete();
                            }
                            if(userWineStyle.getFriendsRanking() != null){
                                userWineStyle.getFriendsRanking().delete();
                            }
                            userWineStyle.delete();
                        }

                        // Rankings are inserted first so their generated row ids can be set on the
                        // style before the style is saved.
                        if(backend.rankings != null){
                            if (backend.rankings.country != null){
                                Long cRankingID = DatabaseHelper.getRankingDao().insert(backend.rankings.country);
                                backend.setRanking_country_id(cRankingID);
                            }
                            if (backend.rankings.friends != null){
                                Long fRankingID = DatabaseHelper.getRankingDao().insert(backend.rankings.friends);
                                backend.setRanking_friends_id(fRankingID);
                            }
                        }

                        // The user id is set locally because stored styles are looked up by
                        // User_id, as in the queries in this method.
                        backend.setUser_id(ApiClient.getInstance().getUserId());
                        dao.insertOrReplace(backend);
                    }
                }

                // This runs even when the style request was unsuccessful or had no body, so
                // listeners get the stored list of this user's styles with a non-zero style id and
                // at least one rating, most-rated first.
                QueryBuilder<UserWineStyle> qb = DatabaseHelper.getUserWineStyleDao().queryBuilder();
                qb.where(UserWineStyleDao.Properties.User_id.eq(ApiClient.getInstance().getUserId()),
                        UserWineStyleDao.Properties.Style_id.notEq(0),
                        UserWineStyleDao.Properties.Style_id.isNotNull(),
                        UserWineStyleDao.Properties.Ratings_count.gt(0));
                qb.orderDesc(UserWineStyleDao.Properties.Ratings_count);
                List<UserWineStyle> objects = qb.list();
                EventBus.getDefault().post(new WineStyleParams(ApiClient.getInstance().getUserId(), objects));
            } catch (IOException e) {
                return new ListenableWorker.Result.Retry();
            }
        }

        return new ListenableWorker.Result.Success();
    }
}
