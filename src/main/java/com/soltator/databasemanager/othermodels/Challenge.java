package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.Date;

/** One challenge of an adventure chapter. */
public class Challenge implements Serializable {

    public enum Action {
        SCAN,
        RATE,
        TAKE_QUIZ
    }

    public long id;
    public Action action;
    public boolean active;
    public String description;
    public String congratulateText;
    public int answersRequired;
    public Date completedDate;
    public Question[] questions;
    /** Wines to try for the challenge: an explore query and its headline; none for most. */
    public com.soltator.wine_adventure.models.WineBand wineBand;
}
