package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.Progress;

import java.util.ArrayList;

public class WineAdventure implements java.io.Serializable {

    /** The progress sent for one adventure: a new status, or one more completed challenge. */
    public static class ProgressBackend extends Progress {

        public ProgressBackend(Progress.ProgressStatus status) {
            this.status = status;
        }

        public ProgressBackend(long completedChallengeId) {
            this.completed_challenge_ids = new ArrayList<>();
            this.completed_challenge_ids.add(completedChallengeId);
        }
    }

    /** A user's adventures as the server sends them. */
    public static class UserAdventures implements java.io.Serializable {
        public ArrayList<com.soltator.databasemanager.vivinomodels.UserAdventure> adventures;
    }
}
