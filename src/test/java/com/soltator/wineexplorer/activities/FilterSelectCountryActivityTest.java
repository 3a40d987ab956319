/*
 * Tests, under Robolectric, how the country picker filters by a search query and which countries
 * it disables. The helper builds the activity directly and sets its two country lists before any
 * call. Each test then drives filterCountries or changes relatedCountries, and reads the results
 * through getCountries or isCountryDisabled.
 */
package com.soltator.wineexplorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.wineexplorer.fragments.CountryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The country filter's search and the countries that the picked wine styles rule out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterSelectCountryActivityTest {
	private static FilterSelectCountryActivity screen() {
		FilterSelectCountryActivity activity = new FilterSelectCountryActivity();
		activity.popularCountries = new ArrayList<>(Arrays.asList(new Country("it", "Italy", 900, 20, null), new Country("fr", "France", 1000, 30, null)));
		// Italy is in both lists but Portugal only in this one, so "ITAL" leaves one row per tab
		// and an empty query brings back three here.
		activity.allCountries = new ArrayList<>(Arrays.asList(new Country("fr", "France", 1000, 30, null), new Country("it", "Italy", 900, 20, null), new Country("pt", "Portugal", 300, 10, null)));
		return activity;
	}

	@Test
	public void theQueryKeepsCountriesWhoseNameHoldsItIgnoringCase() {
		FilterSelectCountryActivity activity = screen();
		ArrayList<Country> all = activity.getCountries(CountryFragment.ListType.ALL);

		// Uppercase "ITAL" still matches "Italy", so matching must ignore case.
		activity.filterCountries("ITAL");
		assertEquals(1, all.size());
		assertEquals("it", all.get(0).getCode());
		assertEquals(1, activity.getCountries(CountryFragment.ListType.POPULAR).size());
		// The tabs' lists are refilled in place, so an adapter holding them sees the new rows.
		assertSame(all, activity.getCountries(CountryFragment.ListType.ALL));

		activity.filterCountries("");
		assertEquals(3, all.size());
	}

	@Test
	public void onlyCountriesOfThePickedStylesStayEnabledUntilAConflictIsResolved() {
		FilterSelectCountryActivity activity = screen();
		// Indexes 1 and 2 follow the order of allCountries set in screen().
		Country italy = activity.allCountries.get(1);
		Country portugal = activity.allCountries.get(2);
		// While relatedCountries is empty, no country is disabled.
		assertFalse(activity.isCountryDisabled(portugal));

		activity.relatedCountries.add("it");
		assertFalse(activity.isCountryDisabled(italy));
		assertTrue(activity.isCountryDisabled(portugal));

		// A null relatedCountries also leaves every country enabled.
		activity.relatedCountries = null;
		assertFalse(activity.isCountryDisabled(portugal));
	}
}
