package user.util;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import cache.MemoryCache;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.CommunityReview;
import com.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.soltator.databasemanager.vivinomodels.FollowingReview;
import com.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineryReview;
import com.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import network2.ApiClient;
import retrofit2.Response;
import soltator.database.DatabaseHelper;

/**
 * Stores reviews and reads them back per wine, and keeps the best review of each vintage shown in
 * the market bands in reviewCache (keyed by vintage id).
 */
public final class ReviewHelper {

  private static final String TAG = "ReviewHelper";

  /** Best review per vintage id, filled by the band loaders below. */
  public static final MemoryCache<Long, ReviewBackend> reviewCache = new MemoryCache<>(500);

  /** The same cache under the name the logout reset uses. */
  public static final MemoryCache<Long, ReviewBackend> cache = reviewCache;

  private ReviewHelper() {
  }

  /**
   * Stores a review, replacing the stored copy with the same server id. A review without an
   * author gets userId as its author.
   */
  public static Review saveReview(ReviewBackend review, Long userId, Long wineId, boolean isSync) {
    if (review == null) {
      return null;
    }
    if (review.getId() != null) {
      List<Review> stored = DatabaseHelper.getReviewDao().queryBuilder()
          .where(ReviewDao.Properties.Id.eq(review.getId()))
          .limit(1)
          .list();
      if (!stored.isEmpty()) {
        review.setLocal_id(stored.get(0).getLocal_id());
      }
    }
    if (review.getUserId() == null && userId != null) {
      review.setUserId(userId);
    }
    DatabaseHelper.getReviewDao().insertOrReplace(review);
    return review;
  }

  /** Stores a review and lists it among the community reviews of wineId (once). */
  public static Review saveCommunityReview(Long wineId, ReviewBackend review, Long userId) {
    Review saved = saveReview(review, userId, wineId, false);
    if (saved != null && saved.getId() != null && wineId != null) {
      CommunityReviewDao dao = DatabaseHelper.getDaoSession().getCommunityReviewDao();
      long links = dao.queryBuilder()
          .where(CommunityReviewDao.Properties.ReviewId.eq(saved.getId()),
              CommunityReviewDao.Properties.WineId.eq(wineId))
          .count();
      if (links == 0) {
        dao.insert(new CommunityReview(null, saved.getId(), wineId));
      }
    }
    return saved;
  }

  /** Stores a review and lists it among the reviews of followed users for wineId (once). */
  public static Review saveFollowingReview(Long wineId, ReviewBackend review, Long userId) {
    Review saved = saveReview(review, userId, wineId, false);
    if (saved != null && saved.getId() != null && wineId != null) {
      FollowingReviewDao dao = DatabaseHelper.getDaoSession().getFollowingReviewDao();
      long links = dao.queryBuilder()
          .where(FollowingReviewDao.Properties.ReviewId.eq(saved.getId()),
              FollowingReviewDao.Properties.WineId.eq(wineId))
          .count();
      if (links == 0) {
        dao.insert(new FollowingReview(null, saved.getId(), wineId));
      }
    }
    return saved;
  }

  /**
   * The stored reviews of userId (any author when null) for the vintages of wineId, newest
   * first, at most limit of them (all when limit is null).
   */
  public static List<Review> getReviews(Long wineId, Long userId, Integer limit) {
    if (wineId == null) {
      return new ArrayList<>();
    }
    List<Long> vintageIds = new ArrayList<>();
    for (Vintage vintage : DatabaseHelper.getVintageDao().queryBuilder()
        .where(VintageDao.Properties.Wine_id.eq(wineId)).list()) {
      vintageIds.add(vintage.getId());
    }
    if (vintageIds.isEmpty()) {
      return new ArrayList<>();
    }
    org.greenrobot.greendao.query.QueryBuilder<Review> query = DatabaseHelper.getReviewDao().queryBuilder()
        .where(ReviewDao.Properties.VintageId.in(vintageIds));
    if (userId != null) {
      query.where(ReviewDao.Properties.UserId.eq(userId));
    }
    query.orderDesc(ReviewDao.Properties.Created_at);
    if (limit != null) {
      query.limit(limit);
    }
    return query.list();
  }

  /** The stored reviews of one vintage, newest first. */
  public static List<Review> getVintageReviews(Long vintageId) {
    return DatabaseHelper.getReviewDao().queryBuilder()
        .where(ReviewDao.Properties.VintageId.eq(vintageId))
        .orderDesc(ReviewDao.Properties.Created_at)
        .list();
  }

  /** The stored reviews of the winery's other wines that WineryReviewsJob linked to vintageId, newest first. */
  public static List<Review> getWineryReviews(Long vintageId) {
    List<Long> reviewIds = new ArrayList<>();
    for (WineryReview link : DatabaseHelper.getDaoSession().getWineryReviewDao().queryBuilder()
        .where(WineryReviewDao.Properties.VintageId.eq(vintageId)).list()) {
      reviewIds.add(link.getReviewId());
    }
    return newestReviews(reviewIds, Integer.MAX_VALUE);
  }

  /** The stored reviews of followed users for wineId, newest first, at most limit. */
  public static List<Review> getFriendsReviews(Long wineId, int limit) {
    List<Long> reviewIds = new ArrayList<>();
    for (FollowingReview link : DatabaseHelper.getDaoSession().getFollowingReviewDao().queryBuilder()
        .where(FollowingReviewDao.Properties.WineId.eq(wineId)).list()) {
      if (link.getReviewId() != null) {
        reviewIds.add(link.getReviewId());
      }
    }
    return newestReviews(reviewIds, limit);
  }

  /** The stored reviews of these ids, newest first, at most limit. */
  private static List<Review> newestReviews(List<Long> reviewIds, int limit) {
    if (reviewIds.isEmpty()) {
      return new ArrayList<>();
    }
    return DatabaseHelper.getReviewDao().queryBuilder()
        .where(ReviewDao.Properties.Id.in(reviewIds))
        .orderDesc(ReviewDao.Properties.Created_at)
        .limit(limit)
        .list();
  }

  /** The stored users behind the followed users' reviews of wineId, each once, at most limit. */
  public static List<User> getFriendUsers(Long wineId, int limit) {
    Set<Long> userIds = new LinkedHashSet<>();
    for (Review review : getFriendsReviews(wineId, Integer.MAX_VALUE)) {
      if (review.getUserId() != null) {
        userIds.add(review.getUserId());
      }
    }
    List<User> users = new ArrayList<>();
    for (Long id : userIds) {
      if (users.size() >= limit) {
        break;
      }
      User user = DatabaseHelper.getUserDao().load(id);
      if (user != null) {
        users.add(user);
      }
    }
    return users;
  }

  /**
   * The current user's average rating over the wines of a style, or null when none is rated.
   * For example ratings 4.0 and 3.0 give 3.5.
   */
  public static Float getStyleRatingsAverage(long styleId) {
    String sql = "SELECT AVG(R." + ReviewDao.Properties.Rating.columnName + ") FROM " + ReviewDao.TABLENAME + " R"
        + " JOIN " + VintageDao.TABLENAME + " V ON R." + ReviewDao.Properties.VintageId.columnName
        + " = V." + VintageDao.Properties.Id.columnName
        + " JOIN " + WineDao.TABLENAME + " W ON V." + VintageDao.Properties.Wine_id.columnName
        + " = W." + WineDao.Properties.Id.columnName
        + " WHERE W." + WineDao.Properties.Style_id.columnName + " = ? AND R." + ReviewDao.Properties.UserId.columnName
        + " = ? AND R." + ReviewDao.Properties.Rating.columnName + " > 0";
    Cursor cursor = DatabaseHelper.rawQuery(sql, new String[]{String.valueOf(styleId),
        String.valueOf(CoreApplication.getCurrentUserId())});
    try {
      if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
        return cursor.getFloat(0);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static Float getRatingsAverage(long styleId) {
    return getStyleRatingsAverage(styleId);
  }

  /**
   * Fetches the best review of each vintage not yet in reviewCache (the server answers with the
   * best reviews per vintage id) and caches the first one by vintage id.
   * Runs the request on the calling thread; a failed request leaves the cache as it was.
   */
  public static void loadForVintages(List<? extends Vintage> vintages) {
    if (vintages == null || vintages.isEmpty()) {
      return;
    }
    List<String> ids = new ArrayList<>();
    for (Vintage vintage : vintages) {
      if (vintage != null && vintage.getId() != null && !reviewCache.containsKey(vintage.getId())) {
        ids.add(String.valueOf(vintage.getId()));
      }
    }
    if (ids.isEmpty()) {
      return;
    }
    try {
      Response<Map<Long, List<ReviewBackend>>> response = ApiClient.getRestInterface()
          .getBestReviewsForVintages(TextUtils.join(",", ids), 1).execute();
      Map<Long, List<ReviewBackend>> reviews = response.isSuccessful() ? response.body() : null;
      if (reviews != null) {
        for (Map.Entry<Long, List<ReviewBackend>> entry : reviews.entrySet()) {
          List<ReviewBackend> best = entry.getValue();
          if (entry.getKey() != null && best != null && !best.isEmpty() && best.get(0) != null) {
            reviewCache.put(entry.getKey(), best.get(0));
          }
        }
      }
    } catch (IOException | RuntimeException e) {
      Log.w(TAG, "best reviews not loaded", e);
    }
  }

  public static void loadReviews(List<? extends Vintage> vintages) {
    loadForVintages(vintages);
  }

  /**
   * Loads the best reviews of these vintages into reviewCache on a background thread, then redraws
   * the adapter on the main thread so its rows can show them.
   */
  public static void loadReviews(final RecyclerView.Adapter<?> adapter, final List<? extends Vintage> vintages) {
    if (vintages == null || vintages.isEmpty()) {
      return;
    }
    final List<Vintage> copy = new ArrayList<Vintage>(vintages);
    new Thread(new Runnable() {
      @Override
      public void run() {
        loadForVintages(copy);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            adapter.notifyDataSetChanged();
          }
        });
      }
    }).start();
  }

  public static void processVintages(List<? extends Vintage> vintages) {
    loadForVintages(vintages);
  }

  public static void saveReviews(List<? extends Vintage> vintages) {
    loadForVintages(vintages);
  }

  public static void prefetchReviews(List<? extends Vintage> vintages) {
    loadForVintages(vintages);
  }
}
