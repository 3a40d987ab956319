package com.soltator.jsonModels;

public class Rankings {
    public String ranking;

    public String getRanking() {
        return ranking;
    }
}
