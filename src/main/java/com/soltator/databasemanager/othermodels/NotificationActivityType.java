/*
 * Enumerates the kinds of activity a notification can concern, plus NONE.
 */
package com.soltator.databasemanager.othermodels;

public enum NotificationActivityType {
    NONE,
    LIKE,
    COMMENT,
    ACOMMENT,
    MENTION
}
