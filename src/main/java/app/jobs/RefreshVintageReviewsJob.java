/*
 * Refreshes three sets of reviews for a vintage's wine and then posts a completion event. First,
 * the current user's stored reviews that the server no longer lists are deleted, and the listed
 * reviews are saved. Next, reviews by followed users and the helpful community page each replace
 * their cache for the whole wine in their own transaction, and reviewers' wine images are cached.
 * Each step writes only if its response succeeds, but later steps run either way. An EntityId
 * event for the vintage ends the run, and cancellation posts a RetryPolicy event.
 */
package app.jobs;

import android.net.Uri;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import soltator.database.DatabaseHelper;
import app.holders.EntityId;

import java.util.List;

import app.ui2.CacheFiles;
import model.VintageUtils;
import network2.ApiClient;
import retry.RetryPolicy;
import user.util.ReviewHelper;

public final class RefreshVintageReviewsJob extends BaseJob {
    public final long vintageId;
    /**
     * The community request receives this value boxed as it is, so onRun does not unbox it.
     */
    public final Integer page;

    public RefreshVintageReviewsJob(long vintageId, Integer page) {
        super(2, RefreshVintageReviewsJob.class.getSimpleName());
        this.vintageId = vintageId;
        this.page = page;
    }

    @Override
    public final void onCancel(int i, Throwable th) {
        // Cancellation posts a RetryPolicy built with 10 on the event bus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new RetryPolicy(10));
    }

    @Override
    public final void onRun() throws Throwable {
        Vintage vintage = (Vintage) DatabaseHelper.getVintageDao().load(Long.valueOf(vintageId));
        if (vintage == null) {
            // A missing vintage ends the job without posting the EntityId event.
            Log.w("o", "vintage is null for provided vintage id: " + vintageId);
            return;
        }
        retrofit2.Response kvResponse = network2.ApiClient.getApi().getWineReviewsForUser(CoreApplication.getCurrentUserId(), vintage.getWine_id()).execute();
        if (kvResponse.isSuccessful()) {
            List<ReviewBackend> reviews = (List) kvResponse.body();
            // Drop the user's stored reviews of any vintage of this wine that the server no longer
            // lists; the listed ones are saved over their rows, so the user's entries keep them
            java.util.Set<Long> listed = new java.util.HashSet<>();
            // The ids the server returned are collected; for example, listed {5, 9} with stored
            // {5, 7} deletes review 7, and then reviews 5 and 9 are saved.
            for (ReviewBackend listedReview : reviews) {
                listed.add(listedReview.getId());
            }
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
            ApiClient.getInstance();
            // Stored reviews are matched by ApiClient.getUserId() and must have a non-null id.
            queryBuilder.where(ReviewDao.Properties.UserId.eq(ApiClient.getUserId()), new org.greenrobot.greendao.query.WhereCondition[]{ReviewDao.Properties.Id.isNotNull()});
            // The join on the vintage table covers this user's reviews of every vintage of the
            // wine, not just this vintage.
            queryBuilder.join(ReviewDao.Properties.VintageId, Vintage.class, VintageDao.Properties.Id).where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));
            for (Review review : (List<Review>) queryBuilder.list()) {
                if (!listed.contains(review.getId())) {
                    // These deletes run outside any transaction, one row at a time.
                    review.delete();
                }
            }
            for (ReviewBackend review2 : reviews) {
                ReviewHelper.saveReview(review2, CoreApplication.getCurrentUserId(), vintage.getWine_id(), false);
            }
        }
        // Year is parsed after the own-review step and is shared by the two later requests; a
        // non-numeric year leaves it null.
        Integer year = null;
        try {
            year = Integer.parseInt(vintage.getYear());
        } catch (NumberFormatException e) {
        }
        retrofit2.Response friendResponse = network2.ApiClient.getApi().getWineReviewsForUserFollowing(vintage.getWine_id(), year).execute();
        if (friendResponse.isSuccessful()) {
            List<ReviewBackend> friendReviews = (List) friendResponse.body();
            // The delete and the saves share one transaction, and endTransaction runs in finally
            // even when a save or image cache throws.
            DatabaseHelper.beginTransaction();
            try {
                org.greenrobot.greendao.query.QueryBuilder followingQuery = DatabaseHelper.getDaoSession().getFollowingReviewDao().queryBuilder();
                followingQuery.where(FollowingReviewDao.Properties.WineId.eq(vintage.getWine_id()), new org.greenrobot.greendao.query.WhereCondition[0]);
                // Deleting every following review of the wine leaves the cache holding only the
                // fetched list.
                followingQuery.buildDelete().executeDeleteWithoutDetachingEntities();
                for (ReviewBackend review3 : friendReviews) {
                    ReviewHelper.saveFollowingReview(vintage.getWine_id(), review3, CoreApplication.getCurrentUserId());
                    // Images are cached only for followed reviewers already stored locally who
                    // have a wine image.
                    if (review3.getUserId() != null) {
                        User user = DatabaseHelper.getUserDao().load(review3.getUserId());
                        if (user != null && user.getWineImage() != null) {
                            Uri uri2 = VintageUtils.getImageUri(user.getWineImage());
                            if (uri2 != null) {
                                CacheFiles.cacheImage(uri2);
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
        }
        retrofit2.Response communityResponse = network2.ApiClient.getApi().getHelpfulCommunityWineReviews(vintage.getWine_id(), year, page).execute();
        if (communityResponse.isSuccessful()) {
            List<ReviewBackend> communityReviews = (List) communityResponse.body();
            DatabaseHelper.beginTransaction();
            try {
                org.greenrobot.greendao.query.QueryBuilder communityQuery = DatabaseHelper.getDaoSession().getCommunityReviewDao().queryBuilder();
                communityQuery.where(CommunityReviewDao.Properties.WineId.eq(vintage.getWine_id()), new org.greenrobot.greendao.query.WhereCondition[0]);
                // As with the following reviews, the whole community cache of the wine is cleared
                // before the fetched page is stored.
                communityQuery.buildDelete().executeDeleteWithoutDetachingEntities();
                for (ReviewBackend review4 : communityReviews) {
                    // The current user's own reviews keep their user_vintage_id taken from the
                    // stored Review row.
                    if (review4.getUserId() != null && review4.getUserId().longValue() == CoreApplication.getCurrentUserId()) {
                        Review ownReview = DatabaseHelper.getReviewDao().load(review4.getId());
                        if (ownReview != null && ownReview.getUser_vintage_id() != null) {
                            review4.setUser_vintage_id(ownReview.getUser_vintage_id());
                        }
                    }
                    // Unlike LoadHelpfulReviewsJob, this saves under CoreApplication.getCurrentUserId()
                    // without checking for a current user.
                    ReviewHelper.saveCommunityReview(vintage.getWine_id(), review4, CoreApplication.getCurrentUserId());
                    if (review4.getUserId() != null) {
                        User user = DatabaseHelper.getUserDao().load(review4.getUserId());
                        if (user != null && user.getWineImage() != null) {
                            Uri uri3 = VintageUtils.getImageUri(user.getWineImage());
                            if (uri3 != null) {
                                CacheFiles.cacheImage(uri3);
                            }
                        }
                    }
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
        }
        // The event is posted whenever the vintage exists, even if all three responses were
        // unsuccessful; an IOException from any execute call skips it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EntityId(vintage.getId()));
    }
}
