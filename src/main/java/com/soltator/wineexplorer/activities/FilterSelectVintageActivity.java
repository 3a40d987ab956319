/*
 * onCreate takes the offered years and the current selection from the intent, or builds the
 * default year list, and hands the years to VintageAdapter with a listener that points back at
 * this screen. selectedVintages is the state handed back: the done item returns it as the result,
 * while closing through home sets no result, so the caller receives RESULT_CANCELED.
 */
package com.soltator.wineexplorer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;

import app.melraro.ui.VintageAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Picks vintage years for the explore filter. The years offered come in "vintages" (newest first
 * by default: this year back to 1950); the years already chosen come in and go back out as
 * "selected_vintages" when the done item is tapped.
 */
public class FilterSelectVintageActivity extends BaseActivity
{
	/**
	 * Lower bound of the default list, which counts down from the current year, so a year Y gives
	 * Y − 1950 + 1 entries.
	 */
	public static final int OLDEST_YEAR = 1950;

	public RecyclerView recyclerView;
	public ArrayList<Integer> vintages = new ArrayList<>();
	public ArrayList<Integer> selectedVintages = new ArrayList<>();
	public VintageAdapter vintageAdapter;

	/**
	 * What the year rows report to: the screen that holds the selection.
	 */
	public static final class VintageSelectionListener implements VintageAdapter.VintageListener
	{
		public final FilterSelectVintageActivity activity;

		public VintageSelectionListener(FilterSelectVintageActivity activity)
		{
			this.activity = activity;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_select_vintage_activity);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
		}

		ViewUtils.setActionBarTypeface(this);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setNestedScrollingEnabled(false);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("vintages"))
		{
			// The caller's list replaces the default as is, keeping its order; the unchecked cast
			// expects an ArrayList of Integer under this key.
			vintages = (ArrayList<Integer>) intent.getSerializableExtra("vintages");
		}
		else
		{
			// Both ends are included: the current year first, down to OLDEST_YEAR last.
			for (int year = Calendar.getInstance().get(Calendar.YEAR); year >= OLDEST_YEAR; year--)
			{
				vintages.add(year);
			}
		}
		// Without this extra the selection starts as the empty list from the field initializer.
		if (intent != null && intent.hasExtra("selected_vintages"))
		{
			selectedVintages = (ArrayList<Integer>) intent.getSerializableExtra("selected_vintages");
		}

		vintageAdapter = new VintageAdapter(vintages, new VintageSelectionListener(this));
		recyclerView.setAdapter(vintageAdapter);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.filter_search_menu, menu);
		// Years need no search.
		menu.findItem(R.id.search).setVisible(false);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item)
	{
		if (android.R.id.home == item.getItemId())
		{
			// Closing here sets no result, so the caller keeps its earlier selection.
			supportFinishAfterTransition();
			return true;
		}
		else if (R.id.action_done == item.getItemId())
		{
			Intent result = new Intent();
			// Returned under the same key it arrived with, so the caller reads the selection back
			// with the key it sent.
			result.putExtra("selected_vintages", selectedVintages);
			setResult(Activity.RESULT_OK, result);
			supportFinishAfterTransition();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
