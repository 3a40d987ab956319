/*
 * Fills the local database through DatabaseHelper's DAOs and checks GrapeStatsHelper's counts,
 * preference lookups and list builders against hand-made rows for user 7 and for a second user, 8.
 * The grape test covers several things: how many grapes the user rated out of all stored, which
 * liked grape is found first, the interested and uninterested counts, the liked list joined with
 * ratings, the rated list, and the raw preference rows. The region test has one region rated by
 * each user. like() inserts one preference row per call, and the order of those calls is the order
 * several assertions expect.
 */
package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.UserRatedGrape;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.fragments.CartModels.CartItem2;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** Counts and samples read from the app's local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class GrapeStatsHelperTest {
	/**
	 * USER + 1 is a second user whose rows must not show up in user 7's results.
	 */
	private static final long USER = 7L;

	@Test
	public void grapeCountsAndPreferencesAreTheUsersOwn() {
		// Four grapes with ids 1 to 4, so the total grape count is 4.
		for (long id = 1; id <= 4; id++) {
			DatabaseHelper.grapeDao().insert(new Grape(id, "Grape " + id, "grape-" + id, false, 0));
		}
		// Rated by the user: grapes 1 and 2; grape 3 has a row without ratings; another user rated grape 4.
		DatabaseHelper.userRatedGrapeDao().insert(new UserRatedGrape(USER, 1, 1, 4f, 2));
		DatabaseHelper.userRatedGrapeDao().insert(new UserRatedGrape(USER, 2, 1, 3f, 1));
		// Grape 3 has a row for the user with rating 0 and count 0. Since the count below expects
		// 2, a row without ratings does not count as rated.
		DatabaseHelper.userRatedGrapeDao().insert(new UserRatedGrape(USER, 3, 1, 0f, 0));
		DatabaseHelper.userRatedGrapeDao().insert(new UserRatedGrape(USER + 1, 4, 1, 5f, 3));

		// first is the user's rated grapes (1 and 2), and second is all grapes in the table (4).
		Pair<Long, Long> counts = GrapeStatsHelper.getGrapeCounts(USER);
		assertEquals(Long.valueOf(2), counts.first);
		assertEquals(Long.valueOf(4), counts.second);

		// Liked: grape 99 (not in the database) first, then 3 and 2; disliked: 4 (by another user only).
		like(USER, 99L, WinePreferenceGroup.INTERESTED, ObjectTypeId.GRAPE);
		like(USER, 3L, WinePreferenceGroup.INTERESTED, ObjectTypeId.GRAPE);
		like(USER, 2L, WinePreferenceGroup.INTERESTED, ObjectTypeId.GRAPE);
		// A REGION preference with object id 1 must not count among the grape preferences.
		like(USER, 1L, WinePreferenceGroup.INTERESTED, ObjectTypeId.REGION);
		like(USER + 1, 4L, WinePreferenceGroup.UNINTERESTED, ObjectTypeId.GRAPE);

		// The earliest liked grape, 99, has no grape row, so the first one found is 3.
		assertEquals(Long.valueOf(3), GrapeStatsHelper.getGrape(USER, WinePreferenceGroup.INTERESTED).getId());
		// The only uninterested row belongs to user 8, so user 7 gets null.
		assertNull(GrapeStatsHelper.getGrape(USER, WinePreferenceGroup.UNINTERESTED));

		// The table names and the grape id column are read from the DAOs, so the generic count and
		// load calls work on the grape tables.
		String grapes = DatabaseHelper.grapeDao().getTablename();
		String rated = DatabaseHelper.userRatedGrapeDao().getTablename();
		String column = UserRatedGrapeDao.Properties.GrapeId.columnName;
		// Counts the liked grapes that exist, 3 and 2, leaving out 99 and the region row.
		assertEquals(2, GrapeStatsHelper.countInterested(grapes, rated, column, USER, ObjectTypeId.GRAPE));
		assertEquals(0, GrapeStatsHelper.countUninterested(grapes, rated, column, USER, ObjectTypeId.GRAPE));
		// User 8's dislike of grape 4 counts for user 8 only.
		assertEquals(1, GrapeStatsHelper.countUninterested(grapes, rated, column, USER + 1, ObjectTypeId.GRAPE));

		// Liked grapes in the order liked, with this user's ratings; grape 99 is not in the database.
		List<CartItem2> liked = GrapeStatsHelper.loadLiked(grapes, rated, column, USER, ObjectTypeId.GRAPE);
		// Two rows: 99 drops out because it has no grape row, and 3 comes before 2, the order in
		// which they were liked.
		assertEquals(2, liked.size());
		assertEquals(3L, liked.get(0).wineId);
		// Grape 3 carries its stored ratings count of 0.
		assertEquals(0, liked.get(0).ratingsCount);
		assertEquals(2L, liked.get(1).wineId);
		assertEquals("Grape 2", liked.get(1).wineName);
		assertEquals(1, liked.get(1).ratingsCount);
		// Liked rows have NOT_APPLICABLE as their source, whereas the rated region rows below have
		// RATINGS.
		assertEquals(Source.NOT_APPLICABLE, liked.get(1).source);
		assertEquals(0, GrapeStatsHelper.loadDisliked(grapes, rated, column, USER, ObjectTypeId.GRAPE).size());

		// Rated grapes, most rated first.
		List<CartItem2> ratedGrapes = GrapeStatsHelper.getUserGrapes(USER);
		// Grape 1 with 2 ratings comes ahead of grape 2 with 1. Grape 3 has no ratings and is left
		// out, and so is user 8's grape 4.
		assertEquals(2, ratedGrapes.size());
		assertEquals(1L, ratedGrapes.get(0).wineId);
		assertEquals(4f, ratedGrapes.get(0).rating, 0f);

		List<UserWinePreference> grapePreferences = GrapeStatsHelper.getUserPreferences(ObjectTypeId.GRAPE, USER);
		// Three grape-type preferences for user 7, in the order inserted (99, 3, 2); the REGION
		// row and user 8's row are excluded.
		assertEquals(3, grapePreferences.size());
		assertEquals(Long.valueOf(99), grapePreferences.get(0).getObjectId());
	}

	@Test
	public void triedRegionsAreTheRatedOnesWithTheirCountry() {
		DatabaseHelper.regionDao().insert(new Region(10L, "Rioja", "rioja", "es", null, 0, null, null));
		DatabaseHelper.regionDao().insert(new Region(11L, "Mosel", "mosel", "de", null, 0, null, null));
		DatabaseHelper.userRatedRegionDao().insert(new UserRatedRegion(USER, 10L, 1, 3.5f, 4));
		DatabaseHelper.userRatedRegionDao().insert(new UserRatedRegion(USER + 1, 11L, 1, 4f, 9));

		List<CartItem2> tried = GrapeStatsHelper.getRegionItems(USER);
		// Only user 7's Rioja row is returned, because Mosel is rated only by user 8.
		assertEquals(1, tried.size());
		assertEquals("Rioja", tried.get(0).wineName);
		// label carries the region's country code, es.
		assertEquals("es", tried.get(0).label);
		assertEquals(4, tried.get(0).ratingsCount);
		assertEquals(Source.RATINGS, tried.get(0).source);

		Pair<Long, Long> counts = GrapeStatsHelper.getRegionCounts(USER);
		// User 7 rated 1 region, and 2 regions are stored in total.
		assertEquals(Long.valueOf(1), counts.first);
		assertEquals(Long.valueOf(2), counts.second);
	}

	private static void like(long userId, long objectId, WinePreferenceGroup group, ObjectTypeId type) {
		// Each call adds one preference row, and loadLiked, getGrape and getUserPreferences are
		// expected to follow this insertion order.
		DatabaseHelper.userWinePreferenceDao().insert(new UserWinePreference(null, userId, group, objectId, type, null, null));
	}
}
