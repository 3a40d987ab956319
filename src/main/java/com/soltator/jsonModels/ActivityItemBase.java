package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;

/**
 * The story at the head of an activity group. It has most of an activity item's fields, but keeps
 * object_type and occurred_at as raw strings and types the object as a user vintage.
 */
public class ActivityItemBase implements java.io.Serializable {
    public long id;
    public com.soltator.databasemanager.vivinomodels.ActivityStatistics statistics;
    public String object_type;
    public Long subject_id;
    public com.soltator.databasemanager.othermodels.Context context;
    public Long object_id;
    public com.soltator.databasemanager.othermodels.ActivityVerb verb;
    public com.soltator.databasemanager.vivinomodels.UserContext user_context;
    public String occurred_at;
    public UserVintageBackend object;

    public UserVintageBackend getObject() {
        return object;
    }
}
