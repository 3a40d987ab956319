/*
 * A comment as sent in JSON: its id, author, text and creation time as a string.
 */
package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

public class CommentBasic implements java.io.Serializable {
    public long id;
    public UserBackend user;
    public String text;
    public String created_at;
}
