/*
 * Lists the currencies from the local currency table, sorted with SortComparator for the app's
 * current locale and grouped into sections by the first letter of each display name. The code from
 * the "CurrencyCode" extra is passed to every section adapter as selectedCode. If the table is
 * empty, the currencies are requested from the API with a CurrencyCallback and no list adapter is
 * set. Item taps go to CurrencySelectListener, and every finish plays a slide-out animation.
 */
package com.soltator.activities;

import app.ui.CurrencyCallback;
import app.ui.CurrencySelectListener;
import app.ui.SortComparator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import app.adapters.CurrencyAdapter;
import app.adapters.SectionedAdapter;

import app.locale.LocaleProvider;

import com.soltator.databasemanager.vivinomodels.DbCurrency;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import network2.ApiClient;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public class SelectCurrencyActivity extends BaseFragmentActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultId = 0;
    public String currencyCode;
    public ListView currencyList;
    public SectionedAdapter currencyAdapter;
    public ArrayList<Currency> currencies;

    @Override
    public void onWebResponse(JSONObject response, boolean isLoadMore) {

    }

    @Override
    public void onCreate(Bundle _savedInstance) {
        super.onCreate(_savedInstance);
        setContentView(R.layout.select_currency);

        currencyCode = getIntent().getStringExtra("CurrencyCode");
        // A missing or empty extra is replaced by the R.string.required text, and that text is
        // what each section adapter gets as selectedCode.
        if (TextUtils.isEmpty(currencyCode))
            currencyCode = getString(R.string.required);
        currencies = new ArrayList<>();
        currencyList = findViewById(R.id.listViewSelectCurrency);
        currencyList.setOnItemClickListener(new CurrencySelectListener(this));
        loadCurrencies();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);

    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO 4217
     * code, so one bad row in the table stops the whole load.
     */
    public void loadCurrencies() {
        Locale original = LocaleProvider.getInstance().getLocale();
        ArrayList<Currency> currencyList = new ArrayList<Currency>();
        for (DbCurrency dbCurrency : DatabaseHelper.getDaoSession().getDbCurrencyDao().loadAll()) {
            Currency currency = Currency.getInstance(dbCurrency.getCode().toString());
            currencyList.add(currency);
        }

        // The sort runs before grouping, so each letter's list keeps the sorted order.
        Collections.sort(currencyList, new SortComparator(original, 1));
        currencies = currencyList;
        if (currencies.size() > 0) {
            currencyAdapter = new SectionedAdapter(this);
            currencyAdapter.textSize = 16;
            // A TreeMap keeps the section keys in natural String order; for example, "Euro" and
            // "Egyptian Pound" both go under "E", and "E" comes before "U".
            TreeMap<String, ArrayList<Currency>> sectionItems = new TreeMap<String, ArrayList<Currency>>();
            for (Currency country : currencies) {
                // getDisplayName() without arguments and toUpperCase() both use the device's
                // default locale, which may differ from the LocaleProvider locale used for
                // sorting.
                String sectionName = String.valueOf(country.getDisplayName().charAt(0)).toUpperCase();
                if (sectionItems.containsKey(sectionName))
                    sectionItems.get(sectionName).add(country);
                else {
                    ArrayList<Currency> list = new ArrayList<Currency>();
                    list.add(country);
                    sectionItems.put(sectionName, list);
                }
            }
            // Each letter gets its own CurrencyAdapter, so the selected code has to be set on
            // every one of them.
            for (Map.Entry<String, ArrayList<Currency>> item : sectionItems.entrySet()) {
                CurrencyAdapter adapter = new CurrencyAdapter(this, item.getValue());
                adapter.selectedCode = currencyCode;
                currencyAdapter.addSection(item.getKey().toUpperCase(Locale.ENGLISH), adapter);

            }
            this.currencyList.setAdapter(currencyAdapter);
            currencyAdapter.notifyDataSetChanged();
        } else {
            // With no stored currencies, nothing is shown until the API request completes.
            ApiClient.getInstance().getService().getDbCurrencies().enqueue(new CurrencyCallback(this));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The exit animation is set after super.finish(), so it replaces the default transition on
     * every finish, including the home button above.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }
}
