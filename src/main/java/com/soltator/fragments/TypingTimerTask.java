/*
 * Fires 250 ms after the last edit on the Timer's own thread: it stamps the current time into the
 * shared timestamp, which marks older flavour results stale, then hands the Editable to the shared
 * FlavourUpdateTask and submits it to the executor.
 */
package com.soltator.fragments;

import android.text.Editable;
import android.widget.EditText;

import app.binding.SearchResultsBinding;

import java.util.TimerTask;

public final class TypingTimerTask extends TimerTask {
    public final ReviewTextWatcher watcher;
    public final Editable editable;

    public TypingTimerTask(ReviewTextWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.editable = editable;
    }

    @Override
    public final void run() {
        watcher.timestamp[0] = System.currentTimeMillis();
        ((EditText) ((SearchResultsBinding) watcher.fragment.binding.bodyHolder).searchField).getSelectionStart();

        DecimalReviewFragment.FlavourUpdateTask flavourUpdateTask = watcher.flavourTask;
        // The Editable is set before submit, so the task analyses the field as it stands when the
        // timer fires.
        flavourUpdateTask.pendingText = editable;
        watcher.executor.submit(flavourUpdateTask);
    }
}
