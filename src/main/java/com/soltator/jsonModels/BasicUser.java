package com.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;

/**
 * A user as the server lists one: id, alias, picture, counts, visibility and relationship to the
 * viewer. SerializedName maps the snake_case JSON names onto the camelCase fields.
 */
public class BasicUser implements java.io.Serializable {

    /** The counts shown beside a user in search results. */
    public static class Statistics implements java.io.Serializable {
        /**
         * Both counts are primitives, so a count missing from the JSON reads 0 rather than null.
         */
        @SerializedName("ratings_count")
        public int ratingsCount;
        @SerializedName("followers_count")
        public int followersCount;
    }

    public long id;
    public String alias;
    public com.soltator.restmanager.vivinomodels.WineImageBackend image;
    @SerializedName("user_statistics")
    public Statistics userStatistics;
    public UserVisibility visibility;
    @SerializedName("user_relationship")
    public UserRelationship userRelationship;
}
