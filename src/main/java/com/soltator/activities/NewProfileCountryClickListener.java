/*
 * Opens the country picker on the new-profile screen once the local country table has rows. Each
 * click starts an AsyncTask held in the activity's pendingTask. In the background it tracks the
 * click and, when the table is empty, downloads the countries and saves them in one transaction.
 * Back on the UI thread it stores the activity's countryCode preference and shows
 * selectCountryDialogFragment, or a network error dialog on failure, then clears pendingTask.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;

import analytics.Analytics;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.restmanager.vivinomodels.CountryBackend;

import app.ui2.CountryQueries;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import java.io.IOException;

import network2.ApiClient;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.web.app.R;

public final class NewProfileCountryClickListener extends SingleClickListener {

	public final NewProfileActivity activity;

	public NewProfileCountryClickListener(NewProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		// Assigning here replaces any task still held; onPostExecute clears the field once it has
		// run.
		activity.pendingTask = new AsyncTask<Void, Void, Boolean>() {
			// Makes sure the country table is filled before the picker is shown
			@Override
			public Boolean doInBackground(Void... voids) {
				// Tracking runs here, off the UI thread.
				NewProfileCountryClickListener.this.activity.eventTracker.trackEvent(Analytics.AnalyticsEvent.NEW_PROFILE_BUTTON_COUNTRY);
				QueryBuilder<Country> queryBuilder = DatabaseHelper.getCountryDao2().queryBuilder();
				queryBuilder.orderAsc(CountryDao.Properties.Name);
				// Any stored row counts as filled, so a partly filled table is not downloaded
				// again and the result is TRUE.
				if (queryBuilder.list().isEmpty()) {
					try {
						ApiClient.getInstance();
						Call<CountryBackend[]> call = ApiClient.getService().getCountries(false, false);
						Response<CountryBackend[]> response = call.execute();
						// An error status and an IOException both return FALSE, which leads to the
						// network error dialog.
						if (response.isSuccessful()) {
							DatabaseHelper.beginNonExclusiveTransaction();
							try {
								for (CountryBackend countryBackend : response.body()) {
									CountryQueries.saveCountry(countryBackend);
								}
								DatabaseHelper.setTransactionSuccessful();
							} finally {
								DatabaseHelper.endTransaction();
							}
							return Boolean.TRUE;
						} else {
							return Boolean.FALSE;
						}
					} catch (IOException e) {
						return Boolean.FALSE;
					}
				} else {
					return Boolean.TRUE;
				}
			}

			@Override
			public void onPostExecute(Boolean ok) {
				FirebaseCrashlytics.getInstance().log("onPostExecute");
				try {
					// A cancelled task shows no dialog but still clears pendingTask below.
					if (!isCancelled()) {
						if (ok) {
							// A null or empty countryCode leaves any saved pref_key_country as it
							// is.
							if (!TextUtils.isEmpty(NewProfileCountryClickListener.this.activity.countryCode)) {
								String countryCode = NewProfileCountryClickListener.this.activity.countryCode;
								CoreApplication.instance.getPreferences().edit().putString("pref_key_country", countryCode).apply();
							}
							FragmentManager fm = NewProfileCountryClickListener.this.activity.getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							// Removing an older dialog with the same tag in this transaction keeps
							// at most one picker in the fragment manager.
							Fragment oldFragment = NewProfileCountryClickListener.this.activity.getSupportFragmentManager().findFragmentByTag("selectCountryDialog");
							if (oldFragment != null) {
								ft.remove(oldFragment);
							}
							// Adds the transaction to the back stack, so Back reverses it.
							ft.addToBackStack(null);
							if (!NewProfileCountryClickListener.this.activity.selectCountryDialogFragment.isAdded()) {
								FirebaseCrashlytics.getInstance().setCustomKey("isAdded", Boolean.toString(false));
								try {
									// show() commits the transaction; an exception from it, such
									// as one after the state was saved, is recorded instead of
									// crashing.
									NewProfileCountryClickListener.this.activity.selectCountryDialogFragment.show(ft, "selectCountryDialog");
								} catch (Exception e) {
									FirebaseCrashlytics.getInstance().recordException(e);
								}
							}
						} else {
							FragmentManager fm = NewProfileCountryClickListener.this.activity.getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							Fragment dialog = NewProfileCountryClickListener.this.activity.getSupportFragmentManager().findFragmentByTag("countryErrorDialog");
							if (dialog != null) {
								ft.remove(dialog);
							}
							ft.addToBackStack(null);
							DialogFragment errorDialog = NotificationDialogFragment.newInstance(0,
									NewProfileCountryClickListener.this.activity.getString(R.string.error),
									NewProfileCountryClickListener.this.activity.getString(R.string.networkconnectivity_title));
							try {
								errorDialog.show(ft, "countryErrorDialog");
							} catch (Exception e) {
								FirebaseCrashlytics.getInstance().recordException(e);
							}
						}
					}
				} catch (IllegalStateException e) {
					// Covers fragment-manager failures anywhere above, so pendingTask is still
					// cleared afterwards.
					FirebaseCrashlytics.getInstance().recordException(e);
				}
				NewProfileCountryClickListener.this.activity.pendingTask = null;
			}
		}.execute();
	}

}
