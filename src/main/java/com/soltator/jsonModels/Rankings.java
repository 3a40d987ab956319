package com.soltator.jsonModels;

/** The user's own rank: the rank, the previous one and what it counts. */
public class Rankings implements java.io.Serializable {
    public Rank ranking;

    public Rank getRanking() {
        return ranking;
    }
}
