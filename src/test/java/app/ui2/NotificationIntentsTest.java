/*
 * Checks which activity NotificationIntents.create targets for a STREAM_ACTIVITY notification,
 * depending on its parameters and on the local database. The helper builds each notification with
 * a vintage id and a user-vintage id. The outcome then turns on whether a UserVintage row with
 * that id is stored and whether an activity id is set. A stored row (id 900, vintage 55, label 12)
 * opens the vintage details with both as extras. An id with no row (901) falls back to the main
 * screen on the wine list. An activity id opens the comment feed. Each call gets a built but
 * unstarted AppCompatActivity, with null for the second and fourth arguments.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.MainActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.NotificationParameters;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import soltator.database.DatabaseHelper;
import soltator.database.DatabaseHelperTest;

/** The screen a tap in the notification center opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DatabaseHelperTest.TestApplication.class)
public class NotificationIntentsTest {

	/**
	 * Only the two ids are set on the parameters; the activity id stays unset so a test can add it
	 * afterwards.
	 */
	private static UserNotification notification(long vintageId, long userVintageId) {
		UserNotification notification = new UserNotification();
		notification.setCategory(NotificationCategory.STREAM_ACTIVITY);
		NotificationParameters parameters = new NotificationParameters();
		parameters.setVintage_id(vintageId);
		parameters.setUser_vintage_id(userVintageId);
		notification.setNotificationParameters(parameters);
		return notification;
	}

	@Test
	public void aVintageWithAStoredUserVintageOpensItsDetailsWithTheLabel() {
		UserVintage userVintage = new UserVintage();
		userVintage.setId(900L);
		userVintage.setVintage_id(55L);
		userVintage.setLocal_label_id(12L);
		// Stored so that create can find the row by user-vintage id 900 and take its local label
		// id 12 into the intent.
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();

		Intent intent = NotificationIntents.create(activity, null, notification(55L, 900L), null);

		assertEquals(VintageDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(55L, intent.getLongExtra("VINTAGE_ID", 0L));
		assertEquals(12L, intent.getLongExtra("local_label_id", 0L));
	}

	@Test
	public void withoutAStoredLabelTheMainScreenOpensOnTheWineList() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();

		// No row with id 901 is inserted here, so create has no label to pass on.
		Intent intent = NotificationIntents.create(activity, null, notification(55L, 901L), null);

		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("VINTAGE_ID"));
		assertTrue(intent.getBooleanExtra("show_my_wines", false));
		// The fallback asks for the wine list through show_my_wines and sets no show_tab extra.
		assertFalse(intent.hasExtra("show_tab"));
	}

	@Test
	public void aNotificationAboutAnActivityOpensItsComments() {
		UserNotification notification = notification(55L, 900L);
		// The vintage and user-vintage ids stay 55 and 900; the activity id alone makes the intent
		// target the comment feed.
		notification.getNotificationParameters().setActivity_id(31L);
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();

		Intent intent = NotificationIntents.create(activity, null, notification, null);

		assertEquals(CommentFeedActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(31L, intent.getLongExtra("activity_id", 0L));
	}
}
