/*
 * Stores a label scan whose match message Gson parsed from a nested JSON object, then reads it
 * back from the local table. It also checks that a scan without a message stays null and that a
 * notification keeps its activity type and activity id. DatabaseHelper gives shared DAOs under the
 * test application, and each test clears the session before loading so values come from the stored
 * rows.
 */
package com.soltator.databasemanager.vivinomodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.MatchMessage;
import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.restmanager.vivinomodels.LabelScanBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/**
 * The server's match message of a label scan comes in as an object and survives the local table;
 * a notification keeps what it is about.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class LabelScanMatchMessageTest {

	@Test
	public void theMatchMessageOfAScanIsReadBackAfterStoring() {
		// The snake_case keys inside match_message must end up in the MatchMessage fields title,
		// shortMessage and longMessage, as the asserts below check.
		LabelScanBackend fromServer = new Gson().fromJson(
				"{\"id\":7,\"match_message\":{\"title\":\"In line\",\"short_message\":\"Soon\",\"long_message\":\"An expert looks at it\"}}",
				LabelScanBackend.class);
		LabelScan scan = new LabelScan();
		scan.setId(fromServer.getId());
		scan.setMatch_message(fromServer.getMatch_message());
		// After insert the scan has a local id, which is the key load() uses below; the server id
		// 7 copied above is a separate field.
		DatabaseHelper.getLabelScanDao().insert(scan);

		// Clears the session cache so that load() builds a new object from the stored column and
		// not from the inserted instance.
		DatabaseHelper.getDaoSession().clear();
		MatchMessage stored = DatabaseHelper.getLabelScanDao().load(scan.getLocal_id()).getMatch_message();
		assertEquals("In line", stored.title);
		assertEquals("Soon", stored.shortMessage);
		assertEquals("An expert looks at it", stored.longMessage);
	}

	@Test
	public void aScanWithoutMessageStaysWithout() {
		LabelScan scan = new LabelScan();
		DatabaseHelper.getLabelScanDao().insert(scan);
		DatabaseHelper.getDaoSession().clear();
		// A scan saved with no message reads back as null, not as an empty MatchMessage.
		assertNull(DatabaseHelper.getLabelScanDao().load(scan.getLocal_id()).getMatch_message());
	}

	@Test
	public void aNotificationKeepsWhatItIsAbout() {
		// The id is null so the table assigns one; the asserts show that the MENTION type and the
		// activity id 99 survive the round trip.
		NotificationParameters parameters = new NotificationParameters(null, 1L, 2L, 0L, 0L, 99L, NotificationActivityType.MENTION);
		DatabaseHelper.getDaoSession().getNotificationParametersDao().insert(parameters);
		DatabaseHelper.getDaoSession().clear();
		NotificationParameters stored = DatabaseHelper.getDaoSession().getNotificationParametersDao().load(parameters.getId());
		assertEquals(NotificationActivityType.MENTION, stored.getActivity());
		assertEquals(Long.valueOf(99L), stored.getActivity_id());
	}
}
