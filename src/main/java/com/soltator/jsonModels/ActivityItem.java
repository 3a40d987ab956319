package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

public class ActivityItem implements java.io.Serializable {
    public long id;
    public Object verb;
    public Object statistics;
    public Object occurred_at;
    public String object_type;
    public Long object_id;
    public Long subject_id;
    public Object context;
    public UserBackend subject;
    public String user_context;
    public UserVintageBackend object;
    public String created_at;
    public String user;

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public UserVintageBackend getObject() {
        return object;
    }

    public Long getObject_id() {
        return object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public Long getSubject_id() {
        return subject_id;
    }

    public String getUser() {
        return user;
    }

    public Object getVerb() {
        return verb;
    }

    public void setObject(UserVintageBackend object) {
        this.object = object;
    }
}
