/*
 * Handles a tap on a notification. It marks the stored notification read, lowers the unread
 * counter, records a read status under the server id, and reports the open to analytics. It then
 * launches the wrapped target intent and closes itself.
 */
package com.soltator.activities;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Notification;
import com.soltator.databasemanager.vivinomodels.NotificationStatus;
import com.soltator.databasemanager.vivinomodels.UserNotification;

import soltator.database.DatabaseHelper;

import app.ui2.NotificationIntents;

public class NotificationClickActivity extends BaseActivity {
	private static final String TAG = "NotificationClickActivity";
	public static final int DEFAULT_FLAG = 0;
	/**
	 * Replaced when the intent carries a TRACKING_EVENT extra.
	 */
	public AnalyticsEvent trackingEvent = AnalyticsEvent.PUSH_NOTIFICATION_OPEN;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves a Crashlytics breadcrumb with the activity tag before the extras are read.
		com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(TAG);
		Bundle extras = getIntent().getExtras();
		// extras is used without a null check, so the launching intent must carry extras.
		if (extras.containsKey("TRACKING_EVENT")) {
			trackingEvent = (AnalyticsEvent) extras.getSerializable("TRACKING_EVENT");
		}
		if (extras.containsKey("notification_id")) {
			long id = extras.getLong("notification_id");
			Notification notification = DatabaseHelper.getDaoSession().getNotificationDao().load(id);
			if (notification != null) {
				notification.setRead(true);
				notification.update();

				if (notification.getServerId() != null ) {
					// triggers class initialisation
					int requestCode = NotificationIntents.REQUEST_CODE;
					final int notificationCounter = CoreApplication.instance.getPreferences().getInt("unread_notifications", 0);
					// The counter is floored at zero: 3 becomes 2, and 0 stays 0.
					CoreApplication.instance.getPreferences().edit().putInt("unread_notifications", (notificationCounter > 0 ? notificationCounter -1 : 0)).apply();

					NotificationStatus status = new NotificationStatus();
					status.setId(notification.getServerId());
					status.setRead(true);
					// insertOrReplace is keyed by the server id, so repeated taps overwrite one
					// status row.
					DatabaseHelper.getDaoSession().getNotificationStatusDao().insertOrReplace(status);

					UserNotification userNotification = DatabaseHelper.getUserNotificationDao2().load(notification.getServerId());
					if (userNotification != null) {
						// Detaching drops the cached entity from the session, so a later load
						// reads it from the database again.
						DatabaseHelper.getUserNotificationDao2().detach(userNotification);
					}
				}
				// Reached only when the notification was found, with the tracking event possibly
				// overridden from the extras.
				Analytics.getInstance().trackEvent(trackingEvent, NotificationIntents.getTrackingParams(notification));
			} else {
				Log.w(TAG, "Unable to mark notification as read");
			}
		}
		if (extras.containsKey("target_intent")) {
			startActivity((Intent) extras.getParcelable("target_intent"));
		} else {
			// A missing target is recorded as a non-fatal exception, and the activity still
			// finishes.
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Throwable("NotificationClickActivity: Empty target activity launch intent"));
		}
		finish();
	}
}
