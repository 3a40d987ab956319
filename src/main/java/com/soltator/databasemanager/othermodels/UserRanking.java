package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** The user's rank now and before. */
public class UserRanking implements Serializable {
    public int rank;
    public int previous_rank;
    public String description;
}
