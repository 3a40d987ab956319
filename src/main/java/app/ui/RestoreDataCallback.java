/*
 * Handles the response of a restore-data instruction request and stops the supplied performance
 * trace whether the call succeeds or fails. When a successful response asks for a restore, it
 * clears a boolean preference and rebuilds the local database through temporary tables. It then
 * restarts the app and finishes the main activity.
 */
package app.ui;

import com.google.firebase.perf.metrics.Trace;
import com.soltator.activities.MainTabActivity;
import com.soltator.jsonModels.Instruct;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.database.DatabaseHelper;
import util.AppRestarter;

public final class RestoreDataCallback implements Callback<Instruct> {

    public final MainTabActivity activity;

    public final Trace trace;

    public RestoreDataCallback(MainTabActivity activity, Trace trace) {
        this.activity = activity;
        this.trace = trace;
    }

    @Override
    public final void onFailure(Call<Instruct> call, Throwable t) {
        // Only the failure path tags the trace with a status attribute before stopping it.
        trace.putAttribute("status", "onFailure");
        trace.stop();
    }

    @Override
    public final void onResponse(Call<Instruct> call, Response<Instruct> response) {
        Trace responseTrace = trace;
        responseTrace.stop();

        Instruct i = response.body();

        // An unsuccessful response or an empty body leaves everything as it is; the trace is
        // already stopped.
        if (!response.isSuccessful() || i == null) {
            return;
        }

        FirebaseCrashlytics.getInstance().setCustomKey("restore data", Boolean.toString(i.getRestoreData()));
        if (i.getRestoreData()) {
            boolean sessionStarted = MainTabActivity.sessionStarted;

            MainTabActivity activity = this.activity;

            activity.preferences.edit().putBoolean("kill_switch_2023.4.2", false).apply();
            // The temporary tables are created before deleteAllData and migrated after it, so the
            // wipe sits between those two steps.
            DatabaseHelper.createTempTables(DatabaseHelper.getInstance().database);
            DatabaseHelper.deleteAllData();
            DatabaseHelper.migrateTempTables(DatabaseHelper.getInstance().database);

            // The restart is requested while the activity is still alive to serve as its context,
            // and only then is the activity finished.
            AppRestarter.restartApp(activity);
            activity.finish();
        }
    }
}
