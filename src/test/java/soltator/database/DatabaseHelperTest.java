/*
 * Runs the local database under Robolectric with TestApplication, whose onCreate opens a
 * DatabaseHelper and wraps it in Component, the object that generatedComponent hands to the entry
 * point lookups. The tests then work through DatabaseHelper's static DAO accessors and transaction
 * calls. They store a wine, vintage, review and user vintage and read the relations back, search
 * wines through the virt_WINE full-text table, and run onUpgrade from an old schema version. They
 * also rebuild every table while keeping the offline label scans. Each test runs after onCreate
 * has opened the database.
 */
package soltator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import analytics.AnalyticsEvent;
import analytics.EventProperty;

import app.analytics.ConfigProvider;
import app.analytics.RepositoryProvider;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.AppComponent;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local database as the app uses it: the helper opened at start and reached through the
 * application's RepositoryProvider entry point, and the static DAO accessors on top of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class DatabaseHelperTest {

	/** The application component, reduced to the database and job queue entry points. */
	static final class Component implements GeneratedComponent, RepositoryProvider, ConfigProvider {
		/**
		 * The helper opened in TestApplication.onCreate; getRepository returns this same instance
		 * on every call rather than opening another.
		 */
		private final DatabaseHelper helper;
		private JobManager jobManager;

		Component(DatabaseHelper helper) {
			this.helper = helper;
		}

		@Override
		public DatabaseHelper getRepository() {
			return helper;
		}

		@Override
		public JobManager getConfig() {
			// Built on the first getConfig call and then kept, so later callers share one job
			// queue.
			if (jobManager == null) {
				jobManager = AppComponent.newJobManager(RuntimeEnvironment.getApplication());
			}
			return jobManager;
		}
	}

	/** Opens the database at start and hands the helper out as the app's entry point does. */
	public static class TestApplication extends CoreApplication implements GeneratedComponentManager<Object> {
		DatabaseHelper helper;
		private Component component;

		@Override
		public void onCreate() {
			super.onCreate();
			// Opened here so the database is ready before any test body runs.
			helper = new DatabaseHelper(this, "soltator-db").open();
			// Created only after the helper exists, since Component keeps the helper it is given;
			// until then generatedComponent returns null.
			component = new Component(helper);
		}

		@Override
		public Object generatedComponent() {
			return component;
		}

		// Analytics is not part of these tests.
		@Override
		public void trackEvent(AnalyticsEvent event, EventProperty... properties) {
		}

		@Override
		public void trackEventWithRevenue(AnalyticsEvent event, Double revenue, String currency, EventProperty... properties) {
		}

		@Override
		public boolean isDebugBuild() {
			return true;
		}

		@Override
		public void trackAddToCart(Long vintageId, int quantity, Long marketPriceId) {
		}
	}

	@Test
	public void aRatedVintageIsStoredAndReadBack() {
		Wine wine = new Wine(11L);
		wine.setName("Barolo");
		wine.setType_id(WineType.RED);
		// insertOrReplace with the fixed id 11 leaves one row even if the same wine is written
		// again.
		DatabaseHelper.getWineDao2().insertOrReplace(wine);

		Vintage vintage = new Vintage(101L);
		vintage.setYear("2015");
		vintage.setWine_id(11L);
		DatabaseHelper.getVintageDao2().insertOrReplace(vintage);

		// The usual Android transaction shape: setTransactionSuccessful is reached only after both
		// inserts, and endTransaction runs in finally whether they succeed or throw.
		DatabaseHelper.beginNonExclusiveTransaction();
		try {
			Review review = new Review();
			review.setRating(4.5f);
			review.setNote("Dark cherries");
			review.setVintageId(101L);
			review.setUserId(7L);
			review.setCreated_at(new Date(1000L));
			DatabaseHelper.getReviewDao2().insert(review);

			UserVintage userVintage = new UserVintage();
			userVintage.setUser_id(7L);
			userVintage.setVintage_id(101L);
			// The review was inserted first, so by greenDAO's insert it already carries the key
			// that this link records.
			userVintage.setLocal_review(review);
			userVintage.setCreated_at(new Date(1000L));
			DatabaseHelper.getUserVintageDao2().insert(userVintage);
			DatabaseHelper.setTransactionSuccessful();
		} finally {
			DatabaseHelper.endTransaction();
		}
		// Read from the table, not from the session's cache of the objects inserted above.
		DatabaseHelper.getDaoSession().clear();

		// unique gives null when no row matches user 7 and vintage 101, which the next assertion
		// turns into a failure.
		UserVintage read = DatabaseHelper.getUserVintageDao2().queryBuilder()
				.where(UserVintageDao.Properties.User_id.eq(7L), UserVintageDao.Properties.Vintage_id.eq(101L))
				.unique();
		assertNotNull(read);
		assertEquals(4.5f, read.getLocal_review().getRating(), 0.0001f);
		assertEquals("Dark cherries", read.getLocal_review().getNote());
		assertEquals(new Date(1000L), read.getLocal_review().getCreated_at());
		// Vintage and wine are reached through the relations, resolved from the keys 101 and 11
		// set above.
		assertEquals("2015", read.getLocal_vintage().getYear());
		assertEquals("Barolo", read.getLocal_vintage().getLocal_wine().getName());
		assertEquals(WineType.RED, read.getLocal_vintage().getLocal_wine().getType_id());
		// No price was ever set, so the price relation is expected to be empty.
		assertNull(read.getLocal_price());
	}

	@Test
	public void winesAreFoundThroughTheFullTextIndex() {
		Wine wine = new Wine(12L);
		wine.setName("Brunello di Montalcino");
		DatabaseHelper.getWineDao2().insertOrReplace(wine);

		// Queries the full-text table directly with MATCH; the lower-case term is expected to find
		// the wine named Montalcino, and docid to be the wine's id 12.
		try (android.database.Cursor cursor = DatabaseHelper.rawQuery(
				"SELECT docid FROM virt_WINE WHERE virt_WINE MATCH ?", new String[]{"montalcino"})) {
			assertEquals(1, cursor.getCount());
			cursor.moveToFirst();
			assertEquals(12L, cursor.getLong(0));
		}
	}

	@Test
	public void winesAreFoundThroughTheFullTextIndexAfterAnOldSchemaIsRebuilt() {
		// The upgrade reports its versions to Crashlytics, which the manifest's provider starts in the app.
		if (com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
			com.google.firebase.FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
		}
		DatabaseHelper helper = DatabaseHelper.getInstance();
		// Calls onUpgrade by hand from schema version 76 to DaoMaster.SCHEMA_VERSION on the
		// helper's open database, taking the path for an old schema.
		helper.onUpgrade(new StandardDatabase(helper.database), 76, DaoMaster.SCHEMA_VERSION);
		DatabaseHelper.upgrading = false;
		Wine wine = new Wine(13L);
		wine.setName("Brunello di Montalcino");
		// The wine is written after the rebuild, so a hit shows the rebuilt tables still feed
		// virt_WINE.
		DatabaseHelper.getWineDao2().insertOrReplace(wine);

		try (android.database.Cursor cursor = DatabaseHelper.rawQuery(
				"SELECT docid FROM virt_WINE WHERE virt_WINE MATCH ?", new String[]{"montalcino"})) {
			assertEquals(1, cursor.getCount());
		}
	}

	@Test
	public void aNewUserVintageHasNoRelationsUntilTheyAreSet() {
		UserVintage userVintage = new UserVintage();
		assertNull(userVintage.getLocal_vintage());
		Vintage vintage = new Vintage();
		userVintage.setLocal_vintage(vintage);
		// Not stored yet, so there is no key: the object given is what the relation holds.
		assertEquals(vintage, userVintage.getLocal_vintage());
	}

	@Test
	public void offlineScansSurviveASchemaRebuild() {
		DatabaseHelper helper = DatabaseHelper.getInstance();
		LabelScan offline = new LabelScan();
		offline.setMatch_status(MatchStatus.Offline);
		offline.setImage_id("file:///offline.jpg");
		// Two scans are stored, one Offline and one Matched; only the Offline one is expected to
		// come through the rebuild.
		DatabaseHelper.getLabelScanDao2().insert(offline);
		LabelScan matched = new LabelScan();
		matched.setMatch_status(MatchStatus.Matched);
		DatabaseHelper.getLabelScanDao2().insert(matched);

		UserVintage scanned = new UserVintage();
		scanned.setUser_id(7L);
		// The user vintage points at the offline scan by the local id that its insert filled in.
		scanned.setLocal_label_id(offline.getLocal_id());
		scanned.setPersonal_note("bought in Turin");
		DatabaseHelper.getUserVintageDao2().insert(scanned);

		// What onUpgrade does for an old schema: keep the offline scans, rebuild, put them back.
		DatabaseHelper.createTempTables(helper.database);
		StandardDatabase db = new StandardDatabase(helper.database);
		// With true, greenDAO's drop and create calls use IF EXISTS and IF NOT EXISTS, so neither
		// step fails on the state the other left.
		DaoMaster.dropAllTables(db, true);
		DaoMaster.createAllTables(db, true);
		DatabaseHelper.migrateTempTables(helper.database);
		// Clears the session cache so the reads below come from the rebuilt tables, not from
		// objects held since the inserts.
		DatabaseHelper.getDaoSession().clear();

		List<LabelScan> scans = DatabaseHelper.getLabelScanDao2().queryBuilder().list();
		assertEquals(1, scans.size());
		assertEquals(MatchStatus.Offline, scans.get(0).getMatch_status());
		assertEquals("file:///offline.jpg", scans.get(0).getImage_id());
		UserVintage kept = DatabaseHelper.getUserVintageDao2().queryBuilder().unique();
		assertEquals("bought in Turin", kept.getPersonal_note());
		// The link by local id has to survive, so the offline scan must keep the local id it had
		// before the rebuild.
		assertEquals(offline.getLocal_id(), kept.getLabelScan().getLocal_id());
		assertEquals(1, DatabaseHelper.getLabelScanDao2().queryBuilder()
				.where(LabelScanDao.Properties.Match_status.eq(MatchStatus.Offline)).count());
	}
}
