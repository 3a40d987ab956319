/*
 * Loads one page of reviews for a winery and links them to a vintage in the local database. Inside
 * one transaction, onRun deletes the vintage's existing WineryReview rows, saves each returned
 * review, inserts a link row for each, and caches the reviewer's wine image. A ReviewsUpdatedEvent
 * for the vintage is posted after the request, whether it succeeded, returned an error or threw.
 */
package app.jobs;

import android.net.Uri;
import android.util.Log;

import soltator.database.DatabaseHelper;
import app.ui2.CacheFiles;
import model.VintageUtils;
import network2.ApiClient;
import reviews.ReviewsUpdatedEvent;
import user.util.ReviewHelper;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineryReview;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.List;

/**
 * This job grabs the wineries cursor for reviews and get more reviews
 */
public final class WineryReviewsJob extends BaseJob {
    /**
     * The winery supplies the reviews, the vintage owns the link rows, and the cursor is passed
     * unchanged to the request.
     */
    public final long wineryId;
    public final long vintageId;
    public final Long cursor;

    /**
     * Argument order is cursor, vintageId, wineryId, which differs from the field order.
     */
    public WineryReviewsJob(Long cursor, long vintageId,long wineryId ) {
        super(2, WineryReviewsJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.wineryId = wineryId;
        this.cursor = cursor;
    }

    @Override
    public final void onRun() throws Throwable {
        retrofit2.Response res;
        try {
            // Fixed page: offset 0, up to 50 reviews, at the given cursor.
            res = ApiClient.getInstance().getRestInterface().getWineryReviews(wineryId, 0, 50, cursor, null).execute();
            if (res.isSuccessful()) {
                List<ReviewBackend> reviews = (List<ReviewBackend>) res.body();

                DatabaseHelper.beginNonExclusiveTransaction();
                try {

                    //Clear all stored winery reviews to avoid duplicates
                    org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getDaoSession().getWineryReviewDao().queryBuilder();
                    // The delete runs inside the transaction, so if a later step throws, the old
                    // links come back on rollback.
                    queryBuilder.where(WineryReviewDao.Properties.VintageId.eq(vintageId), new org.greenrobot.greendao.query.WhereCondition[0]);
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();

                    // The vintage's wine id is attached to every saved review.
                    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                    for (ReviewBackend r : reviews) {

                        ReviewHelper.saveReview(r, r.user.getId(), vintage.getWine_id(), false);
                        queryBuilder = DatabaseHelper.getDaoSession().getWineryReviewDao().queryBuilder();
                        queryBuilder.where(WineryReviewDao.Properties.ReviewId.eq(r.getId()),
                                new org.greenrobot.greendao.query.WhereCondition[]{WineryReviewDao.Properties.VintageId.eq(vintageId)});

                        // A link is inserted only if this review and vintage pair is not already
                        // stored, so a review repeated in the page yields one row.
                        if (queryBuilder.unique() == null) {
                            WineryReview wineryReview = new WineryReview(null, r.getId().longValue(), vintageId);
                            DatabaseHelper.getDaoSession().getWineryReviewDao().insert(wineryReview);
                        }
                        // The reviewer is looked up locally, and their wine image is cached only
                        // when a usable URI results.
                        if (r.getUserId() != null) {
                            final User u = DatabaseHelper.getUserDao2().load(r.getUserId());
                            if (u != null && u.getWineImage() != null) {
                                Uri uri = VintageUtils.getImageUri(u.getWineImage());
                                if (uri != null) {
                                    CacheFiles.cache(uri);
                                }
                            }
                        }
                    }

                    // Commit happens only after every review is processed; if an exception skips
                    // this line, endTransaction rolls the whole page back.
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
            }

            // Sent even when the request was not successful. On any exception it is logged,
            // the event is sent and the exception is passed on to the queue.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ReviewsUpdatedEvent(vintageId));


        } catch (Exception e) {
            Log.e("w", "Exception: " + e);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ReviewsUpdatedEvent(vintageId));
            throw e;
        }
    }
}
