package com.soltator.jsonModels;

public class WineStyleFriendsRankings implements java.io.Serializable {
    public String rankings;
    public String description;

    public String getDescription() {
        return description;
    }

    public String getRankings() {
        return rankings;
    }
}
