/*
 * Twelve activity object types; constant names mix snake_case and camelCase.
 */
package com.soltator.databasemanager.othermodels;

public enum ActivityObjectType {
    user_vintage,
    user,
    story,
    style,
    toplist,
    menu_scan,
    web_content,
    grouped,
    header,
    onboarding,
    registerNow,
    topStories
}
