/*
 * Uses DatabaseHelperTest.TestApplication so a local database is open. Before each test it stores
 * wine 11 of style 3 with vintages 101 (2015) and 102 (N.V.), and puts user 7 in the preferences
 * under userId. The tests save server reviews and label scans through ReviewHelper and
 * LabelScanManager and check what the queries read back.
 */
package user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.Arrays;
import java.util.Date;

import labelscan.LabelScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/**
 * Reviews and label scans stored through their helpers and read back from the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class ReviewHelperTest {

	@Before
	public void signIn() {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 7L).commit();
		Wine wine = new Wine(11L);
		wine.setStyle_id(3L);
		DatabaseHelper.getWineDao2().insertOrReplace(wine);
		for (long id : new long[]{101L, 102L}) {
			Vintage vintage = new Vintage(id);
			vintage.setWine_id(11L);
			vintage.setYear(id == 101L ? "2015" : "N.V.");
			DatabaseHelper.getVintageDao2().insertOrReplace(vintage);
		}
	}

	private static ReviewBackend review(long id, long vintageId, Long userId, float rating) {
		ReviewBackend review = new ReviewBackend();
		review.setId(id);
		review.setVintageId(vintageId);
		review.setUserId(userId);
		review.setRating(rating);
		review.setCreated_at(new Date(id));
		return review;
	}

	@Test
	public void aStyleAverageCountsOnlyTheUsersRatings() {
		// This review has no user id of its own but is saved for user 7.
		ReviewHelper.saveReview(review(1L, 101L, null, 4.0f), 7L, 11L, false);
		ReviewHelper.saveReview(review(2L, 102L, 7L, 3.0f), 7L, 11L, false);
		ReviewHelper.saveReview(review(3L, 102L, 8L, 1.0f), 8L, 11L, false);
		// Saving the same server review again replaces it instead of adding a row.
		ReviewHelper.saveReview(review(2L, 102L, 7L, 3.0f), 7L, 11L, false);

		// User 7's ratings 4.0 and 3.0 average to 3.5, and user 8's 1.0 stays out. Review 2 counts
		// once; counted twice, the average would be (4 + 3 + 3) / 3, about 3.33.
		assertEquals(3.5f, ReviewHelper.getStyleRatingsAverage(3L), 0.0001f);
		// Style 4 has no rated wine, so the average is null, not 0.
		assertNull(ReviewHelper.getStyleRatingsAverage(4L));
		assertEquals(2, ReviewHelper.getReviews(11L, 7L, null).size());
	}

	@Test
	public void aFriendsReviewIsListedOnceForItsWine() {
		ReviewHelper.saveFollowingReview(11L, review(5L, 101L, 8L, 4.0f), 7L);
		ReviewHelper.saveFollowingReview(11L, review(5L, 101L, 8L, 4.0f), 7L);

		// Saved twice, listed once; wine 12 has no friend reviews.
		assertEquals(1, ReviewHelper.getFriendsReviews(11L, 5).size());
		assertEquals(0, ReviewHelper.getFriendsReviews(12L, 5).size());
	}

	@Test
	public void aScanForAVintageIsFoundAgainAndCopied() {
		Vintage vintage = DatabaseHelper.getVintageDao2().load(101L);
		// No scan is stored before this call; the test expects findForVintage to hand back a
		// Matched scan, and labelFor to return the same one by local id.
		LabelScan scan = LabelScanManager.findForVintage(vintage);
		assertEquals(MatchStatus.Matched, scan.getMatch_status());
		assertEquals(scan.getLocal_id(), LabelScanManager.labelFor(vintage).getLocal_id());

		LabelScan copy = LabelScanManager.copyLabelScan(scan);
		assertEquals(Long.valueOf(101L), copy.getVintage_id());
		// The copy keeps vintage 101 but is expected to get a local id of its own.
		assertEquals(false, copy.getLocal_id().equals(scan.getLocal_id()));
		// A wine's years come newest first, with the year-less vintage as 0 at the end.
		assertEquals(Arrays.asList(2015, 0), LabelScanManager.getVintageYears(vintage));
	}
}
