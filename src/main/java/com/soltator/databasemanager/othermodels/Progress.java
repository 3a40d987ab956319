package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.List;

/** How far the user got in an adventure. */
public class Progress implements Serializable {

    public enum ProgressStatus {
        NOT_STARTED,
        STARTED,
        COMPLETED,
        VOTED
    }

    public ProgressStatus status;
    public List<Long> completed_challenge_ids;
}
