package com.soltator.jsonModels;

import java.util.List;

/**
 * Friends' ranking rows for a wine style, with a description of the list, read through getters.
 */
public class WineStyleFriendsRankings implements java.io.Serializable {
    public List<Rank> rankings;
    public String description;

    public String getDescription() {
        return description;
    }

    public List<Rank> getRankings() {
        return rankings;
    }
}
