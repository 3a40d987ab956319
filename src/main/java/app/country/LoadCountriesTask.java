/*
 * doInBackground repeats the download-and-save step used by the two-section country task.
 * onPostExecute hands all stored countries, in ascending name order, to the dialog's
 * populateAdapter as one list with no separators. It then notifies the adapter and clears the
 * dialog's loadTask.
 */
package app.country;

import retrofit2.Response;

import android.os.AsyncTask;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import app.ui2.CountryQueries;
import network2.ApiClient;
import soltator.database.DatabaseHelper;

/**
 * AsyncTask that downloads the countries from the backend into the database and then fills the
 * select country dialog with all stored countries, sorted by name.
 */
public final class LoadCountriesTask extends AsyncTask<Void, Void, Void> {
    public final SelectCountryDialogFragment fragment;

    public LoadCountriesTask(SelectCountryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            ApiClient.getInstance();
            Response response = ApiClient.getRestInterface().getCountries(false, false)
                    .execute();
            // A failed response is skipped, and onPostExecute still shows the countries already
            // stored.
            if (response.isSuccessful()) {
                CountryBackend[] backends = (CountryBackend[]) response.body();
                // All saves run in one transaction that is marked successful only after the loop
                // completes, and endTransaction in finally closes it either way.
                DatabaseHelper.startNonExclusiveTransaction();
                try {
                    for (CountryBackend backend : backends) {
                        CountryQueries.saveCountry(backend);
                    }
                    DatabaseHelper.setTransactionSuccessful();
                } finally {
                    DatabaseHelper.endTransaction();
                }
            }
        } catch (IOException e) {
            // Falls back to the countries already stored
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void unused) {
        // Queried on the main thread after the background step finishes, regardless of its
        // outcome.
        QueryBuilder<Country> builder = DatabaseHelper.getCountryDao2().queryBuilder();
        builder.orderAsc(CountryDao.Properties.Name);
        List<Country> list = builder.list();
        int defaultSelection = SelectCountryDialogFragment.defaultSelection;
        SelectCountryDialogFragment select = fragment;
        // populateAdapter receives the sorted list, and the change notification is sent here
        // afterwards.
        select.populateAdapter(list);
        select.adapter.notifyDataSetChanged();
        select.loadTask = null;
    }
}
