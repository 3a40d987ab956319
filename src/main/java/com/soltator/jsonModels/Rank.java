package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

/**
 * One row of a ranking: the user, a description, the current and previous rank.
 */
public class Rank implements java.io.Serializable {
    public int item_view_type;
    public UserBackend user;
    public String description;
    public Integer rank;
    public int previous_rank;
}
