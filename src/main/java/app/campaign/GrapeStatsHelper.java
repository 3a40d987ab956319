package app.campaign;

import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import java.util.ArrayList;
import java.util.List;

import app.fragments.CartModels.CartItem2;

import soltator.database.DatabaseHelper;

/**
 * Counts of the grapes, regions and wine styles a user has tried (rated), next to how many the
 * local database knows, as (tried, total) pairs; and the ones the user likes (INTERESTED) or
 * dislikes (UNINTERESTED) in the wine preferences table.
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

	/** The first wine style (oldest preference) the user put in group, or null. */
	public static WineStyle getWineStyle(long userId, WinePreferenceGroup group) {
		for (Long id : preferredObjectIds(userId, group, ObjectTypeId.STYLE)) {
			WineStyle style = DatabaseHelper.wineStyleDao().load(id);
			if (style != null) {
				return style;
			}
		}
		return null;
	}

	/** The first region (oldest preference) the user put in group, or null. */
	public static Region getRegion(long userId, WinePreferenceGroup group) {
		for (Long id : preferredObjectIds(userId, group, ObjectTypeId.REGION)) {
			Region region = DatabaseHelper.regionDao().load(id);
			if (region != null) {
				return region;
			}
		}
		return null;
	}

	/** The first grape (oldest preference) the user put in group, or null. */
	public static Grape getGrape(long userId, WinePreferenceGroup group) {
		for (Long id : preferredObjectIds(userId, group, ObjectTypeId.GRAPE)) {
			Grape grape = DatabaseHelper.grapeDao().load(id);
			if (grape != null) {
				return grape;
			}
		}
		return null;
	}

	/**
	 * How many rows of objectTable (styles, regions or grapes) the user likes. userTable and
	 * userObjectIdColumn name the user's rating table for these objects; the count doesn't need
	 * them.
	 */
	public static int countInterested(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return countInGroup(objectTable, userId, objectTypeId, WinePreferenceGroup.INTERESTED);
	}

	/** How many rows of objectTable the user dislikes; see {@link #countInterested}. */
	public static int countUninterested(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return countInGroup(objectTable, userId, objectTypeId, WinePreferenceGroup.UNINTERESTED);
	}

	/** Same as {@link #getWineStyle}. */
	public static WineStyle syncStylePreferences(long userId, WinePreferenceGroup group) {
		return getWineStyle(userId, group);
	}

	/** Same as {@link #getRegion}. */
	public static Region syncRegionPreferences(long userId, WinePreferenceGroup group) {
		return getRegion(userId, group);
	}

	/** Same as {@link #getGrape}. */
	public static Grape syncGrapePreferences(long userId, WinePreferenceGroup group) {
		return getGrape(userId, group);
	}

	/** Same as {@link #countInterested}. */
	public static int syncInterestedObjects(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return countInterested(objectTable, userTable, userObjectIdColumn, userId, objectTypeId);
	}

	/** Same as {@link #countUninterested}. */
	public static int syncUninterestedObjects(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return countUninterested(objectTable, userTable, userObjectIdColumn, userId, objectTypeId);
	}

	/** All of the user's likes and dislikes of one object type, oldest first. */
	public static ArrayList<UserWinePreference> getUserPreferences(ObjectTypeId objectTypeId, long userId) {
		return new ArrayList<>(DatabaseHelper.userWinePreferenceDao().queryBuilder()
				.where(UserWinePreferenceDao.Properties.UserId.eq(userId),
						UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId.name()))
				.orderAsc(UserWinePreferenceDao.Properties.Id)
				.list());
	}

	/**
	 * How the signed-in user's like or dislike of one object came about (declared or inferred
	 * from ratings); null when the user has none.
	 */
	public static TypeOf getTypeOf(ObjectTypeId objectTypeId, long objectId) {
		UserWinePreference preference = DatabaseHelper.userWinePreferenceDao().queryBuilder()
				.where(UserWinePreferenceDao.Properties.UserId.eq(CoreApplication.getCurrentUserId()),
						UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId.name()),
						UserWinePreferenceDao.Properties.ObjectId.eq(objectId))
				.limit(1)
				.unique();
		return preference != null ? preference.getTypeOf() : null;
	}

	/** The signed-in user's rated wine styles, with their average and count and the style's country as label. */
	public static ArrayList<CartItem2> getStats(Context context) {
		return getStyleItems(CoreApplication.getCurrentUserId());
	}

	/**
	 * The signed-in user's rated regions for the region browser, each carrying its region id in
	 * merchantId, the key the browser's adapter looks rows up by.
	 */
	public static ArrayList<CartItem2> getStatsMap(Context context) {
		ArrayList<CartItem2> items = getRegionItems(CoreApplication.getCurrentUserId());
		for (CartItem2 item : items) {
			item.merchantId = item.wineId;
		}
		return items;
	}

	/** Same as {@link #getStats(Context)}. */
	public static ArrayList<CartItem2> getStyleStatsList(Context context) {
		return getStats(context);
	}

	/**
	 * The user's ratings average and count for one grape, region or style, as shown in the header
	 * of its page; null when the user has not rated wines of it (or for another object type).
	 */
	public static CartItem2 getObjectStats(ObjectTypeId objectTypeId, long userId, long objectId) {
		ArrayList<CartItem2> items;
		if (objectTypeId == ObjectTypeId.GRAPE) {
			items = getUserGrapes(userId);
		} else if (objectTypeId == ObjectTypeId.REGION) {
			items = getRegionItems(userId);
		} else if (objectTypeId == ObjectTypeId.STYLE) {
			items = getStyleItems(userId);
		} else {
			return null;
		}
		for (CartItem2 item : items) {
			if (item.wineId == objectId) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The user's rated grapes, regions or styles (by objectTypeId), most rated first, with their
	 * average and count; empty for another object type.
	 */
	public static ArrayList<CartItem2> loadStats(ObjectTypeId objectTypeId, long userId) {
		if (objectTypeId == ObjectTypeId.GRAPE) {
			return getUserGrapes(userId);
		} else if (objectTypeId == ObjectTypeId.REGION) {
			return getRegionItems(userId);
		} else if (objectTypeId == ObjectTypeId.STYLE) {
			return getStyleItems(userId);
		}
		return new ArrayList<>();
	}

	/** The user's rated grapes, with their average and count. */
	public static ArrayList<CartItem2> getUserGrapes(long userId) {
		return ratedObjects(GrapeDao.TABLENAME, UserRatedGrapeDao.TABLENAME, UserRatedGrapeDao.Properties.GrapeId.columnName,
				userId, false);
	}

	/** The wine styles the user has tried (rated), most rated first. */
	public static ArrayList<CartItem2> getStyleItems(long userId) {
		return ratedObjects(WineStyleDao.TABLENAME, UserWineStyleDao.TABLENAME, UserWineStyleDao.Properties.Style_id.columnName,
				userId, true);
	}

	/** The regions the user has tried (rated), most rated first. */
	public static ArrayList<CartItem2> getRegionItems(long userId) {
		return ratedObjects(RegionDao.TABLENAME, UserRatedRegionDao.TABLENAME, UserRatedRegionDao.Properties.RegionId.columnName,
				userId, true);
	}

	/** The grapes the user has tried (rated), most rated first; same as {@link #getUserGrapes}. */
	public static ArrayList<CartItem2> getGrapeItems(long userId) {
		return getUserGrapes(userId);
	}

	/**
	 * The objects of objectTable (styles, regions or grapes) the user likes, oldest like first,
	 * each with the user's ratings of it from userTable (whose userObjectIdColumn holds the object
	 * id); see {@link #preferenceItems}.
	 */
	public static ArrayList<CartItem2> loadLiked(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return preferenceItems(objectTable, userTable, userObjectIdColumn, userId, objectTypeId, WinePreferenceGroup.INTERESTED);
	}

	/** The objects of objectTable the user dislikes; see {@link #loadLiked}. */
	public static ArrayList<CartItem2> loadDisliked(String objectTable, String userTable, String userObjectIdColumn, long userId, ObjectTypeId objectTypeId) {
		return preferenceItems(objectTable, userTable, userObjectIdColumn, userId, objectTypeId, WinePreferenceGroup.UNINTERESTED);
	}

	/**
	 * Rows of the user's preferences in group for one object type that objectTable holds: id,
	 * name, the user's ratings average and count (0 without ratings), whether the preference was
	 * declared or inferred (declared when not stored), and the country code as label for types
	 * whose table has one (not grapes). Source: a declared preference is NOT_APPLICABLE, an
	 * inferred one with ratings is RATINGS, any other is unknown (null).
	 */
	private static ArrayList<CartItem2> preferenceItems(String objectTable, String userTable, String userObjectIdColumn, long userId,
			ObjectTypeId objectTypeId, WinePreferenceGroup group) {
		String country = objectTypeId == ObjectTypeId.GRAPE ? "NULL" : "o.COUNTRY";
		String sql = "SELECT o.ID, o.NAME, r.RATINGS_AVERAGE, r.RATINGS_COUNT, p." + UserWinePreferenceDao.Properties.TypeOf.columnName + ", " + country
				+ " FROM " + UserWinePreferenceDao.TABLENAME + " p"
				+ " JOIN \"" + objectTable + "\" o ON o.ID = p." + UserWinePreferenceDao.Properties.ObjectId.columnName
				+ " LEFT JOIN \"" + userTable + "\" r ON r." + userObjectIdColumn + " = o.ID AND r.USER_ID = p." + UserWinePreferenceDao.Properties.UserId.columnName
				+ " WHERE p." + UserWinePreferenceDao.Properties.UserId.columnName + " = ? AND p."
				+ UserWinePreferenceDao.Properties.ObjectTypeId.columnName + " = ? AND p."
				+ UserWinePreferenceDao.Properties.WinePreferenceGroup.columnName + " = ?"
				+ " GROUP BY p." + UserWinePreferenceDao.Properties.Id.columnName
				+ " ORDER BY p." + UserWinePreferenceDao.Properties.Id.columnName;
		ArrayList<CartItem2> items = new ArrayList<>();
		Cursor cursor = DatabaseHelper.rawQuery(sql, new String[] { String.valueOf(userId), objectTypeId.name(), group.name() });
		try {
			while (cursor.moveToNext()) {
				int ratingsCount = cursor.isNull(3) ? 0 : cursor.getInt(3);
				TypeOf typeOf = cursor.isNull(4) ? TypeOf.DECLARED : TypeOf.valueOf(cursor.getString(4));
				Source source = null;
				if (typeOf == TypeOf.DECLARED) {
					source = Source.NOT_APPLICABLE;
				} else if (ratingsCount > 0) {
					source = Source.RATINGS;
				}
				items.add(new CartItem2(cursor.getLong(0), cursor.getString(1), cursor.isNull(2) ? 0f : cursor.getFloat(2), ratingsCount,
						typeOf, source, cursor.isNull(5) ? null : cursor.getString(5), null));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/**
	 * The objects of objectTable the user has ratings of in userTable, most rated first, as items
	 * inferred from ratings; the country code is the label when withCountry is set.
	 */
	private static ArrayList<CartItem2> ratedObjects(String objectTable, String userTable, String userObjectIdColumn, long userId, boolean withCountry) {
		String sql = "SELECT o.ID, o.NAME, r.RATINGS_AVERAGE, r.RATINGS_COUNT, " + (withCountry ? "o.COUNTRY" : "NULL")
				+ " FROM \"" + userTable + "\" r JOIN \"" + objectTable + "\" o ON o.ID = r." + userObjectIdColumn
				+ " WHERE r.USER_ID = ? AND r.RATINGS_COUNT > 0"
				+ " ORDER BY r.RATINGS_COUNT DESC, o.NAME";
		ArrayList<CartItem2> items = new ArrayList<>();
		Cursor cursor = DatabaseHelper.rawQuery(sql, new String[] { String.valueOf(userId) });
		try {
			while (cursor.moveToNext()) {
				items.add(new CartItem2(cursor.getLong(0), cursor.getString(1), cursor.isNull(2) ? 0f : cursor.getFloat(2), cursor.getInt(3),
						TypeOf.INFERRED, Source.RATINGS, cursor.isNull(4) ? null : cursor.getString(4), null));
			}
		} finally {
			cursor.close();
		}
		return items;
	}

	/** Objects of objectTable that the local database holds and that the user put in group. */
	private static int countInGroup(String objectTable, long userId, ObjectTypeId objectTypeId, WinePreferenceGroup group) {
		String sql = "SELECT COUNT(*) FROM \"" + objectTable + "\" WHERE ID IN (SELECT "
				+ UserWinePreferenceDao.Properties.ObjectId.columnName + " FROM " + UserWinePreferenceDao.TABLENAME
				+ " WHERE " + UserWinePreferenceDao.Properties.UserId.columnName + " = ? AND "
				+ UserWinePreferenceDao.Properties.ObjectTypeId.columnName + " = ? AND "
				+ UserWinePreferenceDao.Properties.WinePreferenceGroup.columnName + " = ?)";
		Cursor cursor = DatabaseHelper.rawQuery(sql, new String[] { String.valueOf(userId), objectTypeId.name(), group.name() });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Object ids of the user's preferences of one type and group, oldest first. */
	private static List<Long> preferredObjectIds(long userId, WinePreferenceGroup group, ObjectTypeId objectTypeId) {
		List<UserWinePreference> preferences = DatabaseHelper.userWinePreferenceDao().queryBuilder()
				.where(UserWinePreferenceDao.Properties.UserId.eq(userId),
						UserWinePreferenceDao.Properties.WinePreferenceGroup.eq(group.name()),
						UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId.name()),
						UserWinePreferenceDao.Properties.ObjectId.isNotNull())
				.orderAsc(UserWinePreferenceDao.Properties.Id)
				.list();
		List<Long> ids = new ArrayList<>();
		for (UserWinePreference preference : preferences) {
			ids.add(preference.getObjectId());
		}
		return ids;
	}
}
