/*
 * Copies LiveData values onto VintageDetailsActivity: type 0 sets the vintage, type 1 the
 * highlights flag, and any other type unwraps a Result into the highlights list.
 */
package app.ui;

import androidx.lifecycle.Observer;

import app.ui2.Result;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.List;

/**
 * One observer class serves three streams on VintageDetailsActivity. type selects the cast, so it must
 * match the data the observer is attached to.
 */
public final class ViewModelObserver implements Observer {
    public final int type;
    public final VintageDetailsActivity target;

    public ViewModelObserver(VintageDetailsActivity activityConstants, int type) {
        this.type = type;
        this.target = activityConstants;
    }

    @Override
    public void onChanged(Object obj) {
        VintageDetailsActivity target = this.target;
        switch (this.type) {
            case 0:
                target.vintage = (Vintage) obj;
                return;
            case 1:
                Boolean bool = (Boolean) obj;
                target.getClass();
                target.highlightsEnabled = bool;
                return;
            default:
                Result result = (Result) obj;
                target.getClass();
                if (result instanceof Result.Success) {
                    // Only a Success replaces the list; any other Result keeps the previous
                    // highlights.
                    target.highlights = (List) ((Result.Success) result).body;
                }
                // The log line and refreshHighlights() run for every Result, so the highlights are
                // redrawn even after a failure.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("trackHighlights");
                target.refreshHighlights();
                return;
        }
    }
}
