package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A rank out of a total, e.g. 3 of 120. */
public class RankingItem implements Serializable {
    public int rank;
    public int total;
}
