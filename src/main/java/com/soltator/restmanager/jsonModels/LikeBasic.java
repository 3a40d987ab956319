/*
 * A like as sent in JSON: its id, the user and the creation time.
 */
package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

public class LikeBasic implements java.io.Serializable {
    public UserBackend user;
    public long id;
    public String created_at;
}
