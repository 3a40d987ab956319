/*
 * The arg_is_for_wine flag picks one of two row layouts. For wines, a top producing countries
 * section from CountryQueries comes first, followed by an all countries section. Otherwise all
 * stored countries are sorted by name and grouped under first-letter separators by
 * populateAdapter. When the chosen source is empty, a load task holding this fragment is started
 * and then cancelled in onDestroy. A tap dismisses the dialog and passes the row's Country to the
 * host; on show, the list moves to the row whose name matches arg_country.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import adapters.CountryAdapter;

import app.country.BuildCountryListTask;
import app.country.LoadCountriesTask;

import app.picker.CountryItem;
import app.picker.SeparatorItem;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui2.CountryQueries;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import listeners.ProfileFormListener;

/**
 * Country picker list. The host activity must implement ProfileFormListener. Rows may be filled
 * immediately from local data, or later by a background task when nothing is stored yet.
 */
public class SelectCountryDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public CountryAdapter adapter;

    public static final int defaultSelection = 0;
    /**
     * Holds the background load started when no rows are available yet, so onDestroy can cancel
     * it.
     */
    public AsyncTask<Void, Void, Void> loadTask;

    public static SelectCountryDialogFragment newInstance(String country, boolean isForWine) {
        SelectCountryDialogFragment fragment = new SelectCountryDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("arg_is_for_wine", isForWine);
        args.putString("arg_country", country);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Relies on countries being sorted by name. Each new first letter then gets exactly one
     * separator before its first country. For example, Argentina, Australia, Brazil become
     * separator A, Argentina, Australia, separator B, Brazil. The letter check is case-sensitive.
     */
    public final void populateAdapter(List<Country> countries) {
        ArrayList countryList = new ArrayList<>();

        ArrayList<String> letters = new ArrayList<>();

        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);

            country.getCode();
            String letter = "" + country.getName().charAt(0);

            if (letters.contains(letter)) {
                countryList.add(new CountryItem(getActivity(), country));
            } else {
                letters.add(letter);
                countryList.add(new SeparatorItem(getActivity(), letter));
                countryList.add(new CountryItem(getActivity(), country));
            }
        }

        // Replaces any existing rows rather than adding to them.
        adapter.clear();
        adapter.addAll(countryList);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dismiss();

        if (which != DialogInterface.BUTTON_NEGATIVE) {
            // which is an adapter position, and separator rows count toward it.
            CountryItem selectedCountry = (CountryItem) adapter.getItem(which);
            ((ProfileFormListener) getActivity()).onCountrySelected(selectedCountry.country);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log("SelectCountryDialogFragment");

        // The same flag also goes to the adapter, which receives the wine or plain row layout.
        adapter = new CountryAdapter(getActivity(), getArguments().getBoolean("arg_is_for_wine"));

        if (getArguments().getBoolean("arg_is_for_wine")) {
            ArrayList<Country> topCountries = CountryQueries.getCountriesWithAtLeastThousandWines();

            // Only an empty top list triggers BuildCountryListTask; the under-thousand query runs
            // only when the top list has rows.
            if (topCountries.isEmpty()) {
                loadTask = new BuildCountryListTask(this);
                loadTask.execute();
            } else {
                ArrayList mVintageList = new ArrayList<>();

                // Upper-casing with Locale.ENGLISH keeps the header the same on every device
                // locale; a Turkish locale, for example, would change how i is upper-cased.
                mVintageList.add(new SeparatorItem(getActivity(), getString(R.string.top_wine_producing_countries).toUpperCase(Locale.ENGLISH)));

                for (Country country : topCountries) {
                    // Each wine row also receives the arg_country value.
                    CountryItem vintageItem = new CountryItem(getActivity(), country, getArguments().getString("arg_country"));
                    mVintageList.add(vintageItem);
                }

                ArrayList<Country> otherCountries = CountryQueries.getCountriesUnderThousandWines();
                mVintageList.add(new SeparatorItem(getActivity(), getResources().getString(R.string.all_countries).toUpperCase(Locale.ENGLISH)));

                for (Country country : otherCountries) {
                    CountryItem vintageItem = new CountryItem(getActivity(), country, getArguments().getString("arg_country"));
                    mVintageList.add(vintageItem);
                }

                adapter.clear();
                adapter.addAll(mVintageList);
            }
        } else {
            // The ascending name order here is what populateAdapter's separator grouping depends
            // on.
            QueryBuilder<Country> qb = DatabaseHelper.getCountryDao().queryBuilder();
            qb.orderAsc(CountryDao.Properties.Name);
            List<Country> countries = qb.list();

            // Only the non-empty branch fills the adapter now; otherwise the dialog opens with
            // whatever the adapter holds until the task fills it.
            if (countries.isEmpty()) {// countries not stored yet, load them
                loadTask = new LoadCountriesTask(this);
                loadTask.execute();
            } else {
                populateAdapter(countries);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.please_select_country);
        builder.setAdapter(adapter, this);

        builder.setNegativeButton(R.string.cancel, this);

        final AlertDialog dialog = builder.create();
        // Once shown, the list starts at the country already chosen.
        dialog.setOnShowListener(shown -> {
            String chosen = getArguments().getString("arg_country");
            for (int i = 0; chosen != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof CountryItem && chosen.equalsIgnoreCase(((CountryItem) item).country.getName())) {
                    dialog.getListView().setSelection(i);
                    break;
                }
            }
        });

        return dialog;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Passing true also lets a running task's thread be interrupted.
            loadTask.cancel(true);
        }
    }
}
