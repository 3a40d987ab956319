package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.UserBackend;

/** The answer of a rankings request: the user's entry in the ranking. */
public class Rankings implements java.io.Serializable {
    public Ranking ranking;

    public Ranking getRanking() {
        return ranking;
    }

    /** One user's place in the ranking, now and before, with its description. */
    public static class Ranking implements java.io.Serializable {
        public UserBackend user;
        public int rank;
        public int previous_rank;
        public String description;
    }
}
