// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), not served here.
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the user actions the app starts and ends. No indexing service is reached: the actions in
 * progress are kept in memory and each call completes at once.
 */
public class FirebaseUserActions {
    private static FirebaseUserActions instance;
    private final List<Action> started = new ArrayList<>();

    public static synchronized FirebaseUserActions getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseUserActions();
        }
        return instance;
    }

    public Task<Void> start(Action action) {
        synchronized (started) {
            started.add(action);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        synchronized (started) {
            if (!started.remove(action)) {
                return Tasks.forException(new IllegalStateException("Action was not started: " + action.name));
            }
        }
        return Tasks.forResult(null);
    }

}
