package com.soltator.requestbodies;

/** Moves a user vintage to another vintage. */
public class ChangeVintageUserVintageBody implements java.io.Serializable {
    public long vintage_id;

    public ChangeVintageUserVintageBody(long vintageId) {
        this.vintage_id = vintageId;
    }
}
