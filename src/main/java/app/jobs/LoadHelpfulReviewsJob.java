/*
 * Fetches one page of helpful community reviews for a vintage's wine and posts them, or posts an
 * id-only event when there are none. The static loader deletes every cached community review of
 * the wine and stores the fetched page in the same transaction. While storing, it keeps the user's
 * own vintage link on their reviews and caches reviewers' wine images. onRun first loads the
 * vintage from the database and passes the stored entity to the loader. Both events carry the
 * vintage id and this job's id.
 */
package app.jobs;

import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.database.DatabaseHelper;
import app.holders.IdNameParams;
import app.holders.ReviewListParams;

import java.io.IOException;
import java.util.List;

import app.ui2.CacheFiles;
import model.VintageUtils;
import network2.ApiClient;
import user.util.ReviewHelper;
import user.util.UserUtils;

public final class LoadHelpfulReviewsJob extends BaseJob {
    public final long vintageId;
    /**
     * onRun unboxes this value, so it must not be null.
     */
    public final Integer page;

    public LoadHelpfulReviewsJob(long vintageId, Integer page) {
        super(2, LoadHelpfulReviewsJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.page = page;
    }

    public static List<ReviewBackend> loadHelpfulReviews(Vintage vintage, int page) {
        List<ReviewBackend> reviews = null;
        // Year stays null when the vintage year is not a number, and the request then gets a null
        // year.
        Integer year = null;
        try {
            year = Integer.parseInt(vintage.getYear());
        } catch (NumberFormatException e) {
        }
        try {
            ApiClient.getInstance();
            retrofit2.Response kvResponse = ApiClient.getRestInterface().getHelpfulCommunityWineReviews(vintage.getWine_id(), year, page).execute();
            if (kvResponse.isSuccessful()) {
                // reviews stays null when the response is unsuccessful or execute throws.
                reviews = (List) kvResponse.body();
                DatabaseHelper.beginTransaction();
                try {
                    // Replace the cached community reviews of this wine
                    org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getDaoSession().getCommunityReviewDao().queryBuilder();
                    queryBuilder.where(CommunityReviewDao.Properties.WineId.eq(vintage.getWine_id()), new org.greenrobot.greendao.query.WhereCondition[0]);
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                    for (ReviewBackend review : reviews) {
                        // For the current user's own reviews, the user_vintage_id is copied from
                        // the stored Review so the cached community copy keeps the link.
                        if (review.getUserId() != null && review.getUserId().longValue() == CoreApplication.getCurrentUserId()) {
                            Review ownReview = DatabaseHelper.getReviewDao().load(review.getId());
                            if (ownReview != null && ownReview.getUser_vintage_id() != null) {
                                review.setUser_vintage_id(ownReview.getUser_vintage_id());
                            }
                        }
                        // Reviews are stored only when a current user exists; without one, the old
                        // cache is still deleted and nothing replaces it.
                        User currentUser = UserUtils.currentUser();
                        if (currentUser != null) {
                            ReviewHelper.saveCommunityReview(vintage.getWine_id(), review, currentUser.getId());
                        }
                        // Images are cached only for reviewers already present in the local user
                        // table who have a wine image.
                        if (review.getUserId() != null) {
                            User user = DatabaseHelper.getUserDao().load(review.getUserId());
                            if (user != null && user.getWineImage() != null) {
                                Uri uri = VintageUtils.getImageUri(user.getWineImage());
                                if (uri != null) {
                                    CacheFiles.cacheImage(uri);
                                }
                            }
                        }
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return reviews;
    }

    @Override
    public final void onRun() throws Throwable {
        Vintage vintage = (Vintage) DatabaseHelper.getVintageDao().load(Long.valueOf(vintageId));
        // A missing vintage ends the job without posting any event.
        if (vintage == null) {
            Log.w("n", "vintage is null for provided vintage id: " + vintageId);
            return;
        }
        List<ReviewBackend> reviews = loadHelpfulReviews(vintage, page.intValue());
        // A failed load and an empty page both post IdNameParams, so listeners see the same event
        // for either case.
        if (reviews == null || reviews.isEmpty()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new IdNameParams(vintage.getId(), getId()));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ReviewListParams(vintage.getId(), getId(), reviews));
        }
    }
}
