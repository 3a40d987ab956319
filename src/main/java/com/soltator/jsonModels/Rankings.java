package com.soltator.jsonModels;

public class Rankings implements java.io.Serializable {
    public String ranking;

    public String getRanking() {
        return ranking;
    }
}
