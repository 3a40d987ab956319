package app.campaign;

import android.content.Context;
import android.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;

import soltator.database.DatabaseHelper;

/**
 * Counts of the grapes, regions and wine styles a user has tried (rated), next to how many the
 * local database knows, as (tried, total) pairs.
 */
public final class GrapeStatsHelper {
	private GrapeStatsHelper() {
	}

	/** (grapes the user rated, all grapes). */
	public static Pair<Long, Long> getGrapeCounts(long userId) {
		long tried = DatabaseHelper.userRatedGrapeDao().queryBuilder()
				.where(UserRatedGrapeDao.Properties.UserId.eq(userId), UserRatedGrapeDao.Properties.RatingsCount.gt(0))
				.count();
		return new Pair<>(tried, DatabaseHelper.grapeDao().count());
	}

	/** (regions the user rated, all regions). */
	public static Pair<Long, Long> getRegionCounts(long userId) {
		long tried = DatabaseHelper.userRatedRegionDao().queryBuilder()
				.where(UserRatedRegionDao.Properties.UserId.eq(userId), UserRatedRegionDao.Properties.RatingsCount.gt(0))
				.count();
		return new Pair<>(tried, DatabaseHelper.regionDao().count());
	}

	/** (wine styles the user rated, all wine styles). */
	public static Pair<Long, Long> getStyleCounts(long userId) {
		long tried = DatabaseHelper.userWineStyleDao().queryBuilder()
				.where(UserWineStyleDao.Properties.User_id.eq(userId), UserWineStyleDao.Properties.Ratings_count.gt(0))
				.count();
		return new Pair<>(tried, DatabaseHelper.wineStyleDao().count());
	}

	/** Same as {@link #getStyleCounts(long)}. */
	public static Pair<Long, Long> getStyleStats(long userId) {
		return getStyleCounts(userId);
	}

	/** {@link #getGrapeCounts(long)} for the signed-in user. */
	public static Pair<Long, Long> getGrapeStats(Context context) {
		return getGrapeCounts(CoreApplication.getCurrentUserId());
	}

	/** {@link #getRegionCounts(long)} for the signed-in user. */
	public static Pair<Long, Long> getRegionStats(Context context) {
		return getRegionCounts(CoreApplication.getCurrentUserId());
	}
}
