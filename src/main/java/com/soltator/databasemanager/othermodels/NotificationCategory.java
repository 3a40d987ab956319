/*
 * Enumerates the five categories a notification can be sorted into.
 */
package com.soltator.databasemanager.othermodels;

public enum NotificationCategory {
    STREAM_ACTIVITY,
    FRIEND_JOINED,
    MANUAL_MATCHING,
    RATING_REMINDER,
    RICH_PUSH_CRM
}
