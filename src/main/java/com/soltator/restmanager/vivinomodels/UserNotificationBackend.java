package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserNotification;
public class UserNotificationBackend extends UserNotification {
}
