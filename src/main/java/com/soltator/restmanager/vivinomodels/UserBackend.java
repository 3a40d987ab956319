package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;

/**
 * A user as the backend sends it: the stored user's fields plus the nested image, background
 * image, statistics and relationship objects that the local user keeps as references, and the
 * account's email and names.
 */
public class UserBackend extends User {
    public String email;
    public String first_name;
    public String last_name;
    public WineImageBackend image;
    public WineImageBackend background_image;
    public UserStatisticsBackend statistics;
    public UserRelationship relationship;

    public String getEmail() {
        return email;
    }
}
