/*
 * Downloads the competition list and stores each entry of a successful response locally in one
 * transaction, inserting or replacing it by key.
 */
package com.soltator.workers;

import retrofit2.Response;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.soltator.restmanager.vivinomodels.CompetitionBackend;

import network2.ApiClient;

import java.io.IOException;
import java.util.List;

import soltator.database.DatabaseHelper;

public class LoadCompetitionsWorker extends ConnectedWorker {

    public LoadCompetitionsWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        try {
            Response<List<CompetitionBackend>> response = ApiClient.getInstance().getService().getCompetitions().execute();

            if (response.isSuccessful()) {
                List<CompetitionBackend> body = response.body();

                if (body != null) {
                    List<CompetitionBackend> competitions = body;
                    // Ending the transaction in finally commits only if setTransactionSuccessful
                    // was reached, so an exception in the middle of the loop rolls back every
                    // insert.
                    DatabaseHelper.beginNonExclusiveTransaction();
                    try {
                        for (CompetitionBackend c:competitions) {
                            DatabaseHelper.getDaoSession().getCompetitionDao().insertOrReplace(c);
                            // Each entity is detached right after it is written, so the DAO's
                            // identity scope does not keep the whole list cached.
                            DatabaseHelper.getDaoSession().getCompetitionDao().detach(c);
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                }
            }
        } catch (IOException e) {
            Log.e("LoadCompetitionsWorker", "IOException", e);
            // Only network errors retry; an HTTP error or an empty body ends with Success and
            // leaves the stored competitions unchanged.
            return new ListenableWorker.Result.Retry();
        }
        return new ListenableWorker.Result.Success();
    }
}
