/*
 * Retrofit callback that stores a fetched currency list in the local greenDAO database and then
 * has the currency screen reload. Failures, error statuses and empty results leave both the
 * database and the screen untouched.
 */
package app.ui;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.activities.SelectCurrencyActivity;
import com.soltator.databasemanager.vivinomodels.DbCurrency;

import java.util.List;

import soltator.database.DatabaseHelper;

public final class CurrencyCallback implements Callback<List<DbCurrency>> {

    public final SelectCurrencyActivity activity;

    public CurrencyCallback(SelectCurrencyActivity selectCurrencyActivity) {
        this.activity = selectCurrencyActivity;
    }

    @Override
    public final void onFailure(Call<List<DbCurrency>> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<List<DbCurrency>> call, Response<List<DbCurrency>> apiResponse) {
        if (apiResponse.isSuccessful()) {
            List<DbCurrency> list = apiResponse.body();
            // A null or empty body skips both the writes and the reload, so the screen keeps what
            // it already shows.
            if (list != null && !list.isEmpty()) {
                for (DbCurrency dbCurrency : list) {
                    // insertOrReplace overwrites a stored currency with the same key, so repeated
                    // fetches don't duplicate rows.
                    DatabaseHelper.getDaoSession().getDbCurrencyDao().insertOrReplace(dbCurrency);
                }
                int defaultValue = SelectCurrencyActivity.DEFAULT_VALUE;
                // Called only after every row is written, so the reload sees the whole new list.
                activity.loadCurrencies();
            }
        }
    }
}
