/*
 * doInBackground writes every downloaded country inside one database transaction. onPostExecute
 * then reads two queries split at a thousand wines and puts a separator item before each group. It
 * replaces the dialog adapter's contents with the result, and the task clears the dialog's
 * loadTask reference once the list is rebuilt.
 */
package app.country;

import retrofit2.Response;

import android.os.AsyncTask;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.dialogfragments.SelectCountryDialogFragment;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.picker.CountryItem;
import app.picker.SeparatorItem;
import app.ui2.CountryQueries;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * AsyncTask that downloads the countries from the backend into the database and then fills the
 * select country dialog with the top wine producing countries followed by all other countries.
 */
public final class BuildCountryListTask extends AsyncTask<Void, Void, Void> {
    public final SelectCountryDialogFragment fragment;

    public BuildCountryListTask(SelectCountryDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            ApiClient.getInstance();
            Response response = ApiClient.getRestInterface().getCountries(false, false)
                    .execute();
            // An unsuccessful response leaves the database untouched, and the list is still built
            // from the stored rows.
            if (response.isSuccessful()) {
                CountryBackend[] backends = (CountryBackend[]) response.body();
                // The saves share one transaction, marked successful only after the loop finishes;
                // endTransaction runs in finally whether or not a save throws.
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
        // Runs on the main thread after the download attempt, successful or not, so it reads
        // whatever the database now holds.
        ArrayList<Country> topCountries = CountryQueries.getCountriesWithAtLeastThousandWines();
        ArrayList countries = new ArrayList<>();
        SelectCountryDialogFragment dialog = fragment;
        // Headers are upper-cased with the English locale so the case mapping does not vary with
        // the device language.
        SeparatorItem itemTop = new SeparatorItem(dialog.getActivity(),
                dialog.getString(R.string.top_wine_producing_countries)
                        .toUpperCase(Locale.ENGLISH));
        countries.add(itemTop);
        for (Country country : topCountries) {
            countries.add(new CountryItem(dialog.getActivity(), country, dialog.getArguments()
                    .getString("arg_country")));
        }
        ArrayList<Country> allCountries = CountryQueries.getCountriesUnderThousandWines();
        SeparatorItem itemAll = new SeparatorItem(dialog.getActivity(),
                dialog.getResources().getString(R.string.all_countries).toUpperCase(Locale.ENGLISH));
        countries.add(itemAll);
        for (Country country : allCountries) {
            countries.add(new CountryItem(dialog.getActivity(), country, dialog.getArguments()
                    .getString("arg_country")));
        }
        // Clearing first means a rerun replaces the list rather than appending to it.
        dialog.adapter.clear();
        dialog.adapter.addAll(countries);
        dialog.adapter.notifyDataSetChanged();
        dialog.loadTask = null;
    }
}
