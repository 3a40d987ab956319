/*
 * One feed activity as parsed from JSON: who did what, shown by the verb, to which object, and
 * when, with its statistics, the viewer's context and the acting user. Boxed ids such as object_id
 * and subject_id read null when the JSON omits them.
 */
package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

public class ActivityItem implements java.io.Serializable {
    public long id;
    public com.soltator.databasemanager.othermodels.ActivityVerb verb;
    public com.soltator.databasemanager.vivinomodels.ActivityStatistics statistics;
    public java.util.Date occurred_at;
    public com.soltator.databasemanager.othermodels.ActivityObjectType object_type;
    public Long object_id;
    public Long subject_id;
    public com.soltator.databasemanager.othermodels.Context context;
    public UserBackend subject;
    public com.soltator.databasemanager.vivinomodels.UserContext user_context;
    /** The activity's object, parsed by ActivityObjectAdapter into the class its object_type names. */
    public transient Object object;
    public java.util.Date created_at;
    public UserBackend user;

    public java.util.Date getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public Object getObject() {
        return object;
    }

    public Long getObject_id() {
        return object_id;
    }

    public com.soltator.databasemanager.othermodels.ActivityObjectType getObject_type() {
        return object_type;
    }

    public Long getSubject_id() {
        return subject_id;
    }

    public UserBackend getUser() {
        return user;
    }

    public com.soltator.databasemanager.othermodels.ActivityVerb getVerb() {
        return verb;
    }

    /**
     * Narrower than the field it writes: it takes only a user vintage, while object is typed
     * Object.
     */
    public void setObject(UserVintageBackend object) {
        this.object = object;
    }
}
