/*
 * Round-trips the background image ids of wine styles and foods, and the typically flag of the
 * grape-to-style link, through a fresh in-memory database. greenDAO tables are created on it, rows
 * are inserted, and the session cache is cleared so every load is read back from SQLite.
 */
package com.soltator.databasemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.soltator.databasemanager.vivinomodels.DaoMaster;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.GrapeToWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The columns the reference-data refresh writes come back from the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StyleColumnsTest {
	@Test
	public void imageIdsAndTypicalGrapesRoundTrip() {
		// A null path makes an in-memory database, so each run starts with no rows.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		DaoMaster.createAllTables(new DaoMaster(db).getDatabase(), false);
		DaoSession session = new DaoMaster(db).newSession();

		WineStyle style = new WineStyle(7L);
		style.setBackground_image_id("images/style7.jpg");
		session.getWineStyleDao().insert(style);
		Food food = new Food(3L, "Beef", "images/beef.jpg");
		session.getFoodDao().insert(food);
		// The id is null, so the table numbers the rows; on this empty table they get 1 and 2,
		// which the loads below rely on.
		session.getGrapeToWineStyleDao().insert(new GrapeToWineStyle(null, true, 5L, 7L));
		// This second link leaves typically null, to show that null is stored as null and does not
		// come back as false.
		session.getGrapeToWineStyleDao().insert(new GrapeToWineStyle(null, null, 6L, 7L));
		// Without clearing the identity scope, load() would return the same cached objects, and
		// the test would not show what the columns hold.
		session.clear();

		assertEquals("images/style7.jpg", session.getWineStyleDao().load(7L).getBackground_image_id());
		assertEquals("images/beef.jpg", session.getFoodDao().load(3L).getBackground_image_id());
		GrapeToWineStyle typical = session.getGrapeToWineStyleDao().load(1L);
		assertEquals(Boolean.TRUE, typical.getTypically());
		assertEquals(5L, typical.getGrapeId());
		assertEquals(7L, typical.getWineStyleId());
		assertNull(session.getGrapeToWineStyleDao().load(2L).getTypically());
	}
}
