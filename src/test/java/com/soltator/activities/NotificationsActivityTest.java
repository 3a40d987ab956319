package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.NotificationStatus;
import com.soltator.databasemanager.vivinomodels.UserNotification;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** The notification centre lists the notifications the app has stored, newest first. */
@RunWith(ManifestAppRunner.class)
public class NotificationsActivityTest {
	private static void collect(android.view.View v, java.util.List<String> texts) {
		if (v instanceof android.widget.TextView) texts.add(((android.widget.TextView) v).getText().toString());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), texts);
	}

	@Test
	public void listsTheStoredNotifications() throws Exception {
		UserNotification older = new UserNotification(null, NotificationCategory.FRIEND_JOINED, "Anna joined", null, null, new Date(System.currentTimeMillis() - 60000), null, null);
		UserNotification newer = new UserNotification(null, NotificationCategory.RATING_REMINDER, "Did you try the Barolo?", null, null, new Date(), null, null);
		DatabaseHelper.getUserNotificationDao().insert(older);
		DatabaseHelper.getUserNotificationDao().insert(newer);
		// Each stored notification has its read status beside it, as the app stores them.
		DatabaseHelper.getDaoSession().getNotificationStatusDao().insert(new NotificationStatus(older.getId(), true));
		DatabaseHelper.getDaoSession().getNotificationStatusDao().insert(new NotificationStatus(newer.getId(), false));

		NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class)).setup().get();
		RecyclerView list = screen.findViewById(R.id.notifications);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
			android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		java.util.List<String> texts = new java.util.ArrayList<>();
		collect(list, texts);
		// Newest first.
		assertEquals(Arrays.asList("Did you try the Barolo?", "Anna joined"),
			texts.stream().filter(t -> t.startsWith("Did") || t.startsWith("Anna")).collect(Collectors.toList()));
		assertEquals(0, com.soltator.CoreApplication.instance.getPreferences().getInt("unread_notifications", -1));
	}
}
