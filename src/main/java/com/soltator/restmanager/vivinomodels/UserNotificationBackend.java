package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.NotificationActivityType;
import com.soltator.databasemanager.vivinomodels.UserNotification;
public class UserNotificationBackend extends UserNotification {
    /** What the notification is about: the activity it points to and that activity's kind. */
    public Parameters parameters;

    public static class Parameters {
        public Long activity_id;
        public NotificationActivityType activity;
    }
}
