/*
 * A food-pairing picker that lists every stored food in id order, filters it with the search
 * field, and tracks the chosen food ids. The intent extra "BUNDLE_KEY_SINGLE_SELECTION" switches
 * between multi-select toggling and single-select mode, which replaces the selection and closes
 * the screen after a short delay. The done action returns the chosen ids under
 * "selected_food_ids", the same key used to seed them.
 */
package com.soltator.wineexplorer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;

import app.melraro.ui.FoodAdapter;

import soltator.database.DatabaseHelper;

import listeners.FoodPairingListener;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterSelectFoodPairingActivity extends BaseActivity
{
	public static final int DEFAULT_ID = 0;

	public RecyclerView recyclerView;

	/**
	 * Seeded from the "selected_food_ids" extra when it is present; the adapter's selection checks
	 * read from this list.
	 */
	public ArrayList<Long> selectedFoodIds = new ArrayList<>();
	public List<Food> allFoods;
	public final ArrayList<Food> filteredFoods = new ArrayList<>();
	public FoodAdapter foodAdapter;
	/**
	 * Defaults to false, which gives multi-select behaviour, when the extra is absent.
	 */
	public boolean singleSelection;

	/**
	 * The selection listener of this screen's food list; the list reads the screen through it.
	 */
	public abstract class FoodListener implements FoodPairingListener
	{
		/**
		 * Gives listener implementations a direct reference to the enclosing activity.
		 */
		public final FilterSelectFoodPairingActivity activity = FilterSelectFoodPairingActivity.this;
	}

	/**
	 * Refills the shared list in place. A null or empty query keeps every food; otherwise the
	 * match is a case-insensitive substring test in English-locale lower case.
	 */
	public final void filterFoods(String query)
	{
		filteredFoods.clear();
		if (allFoods != null)
		{
			for (Food food : allFoods)
			{
				if (query == null ||
						query.isEmpty() ||
						food.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)))
				{
					filteredFoods.add(food);
				}
			}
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

		singleSelection = getIntent().getBooleanExtra("BUNDLE_KEY_SINGLE_SELECTION", false);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setNestedScrollingEnabled(false);

		QueryBuilder<Food> allCountriesBuilder = DatabaseHelper.getFoodDao2().queryBuilder();
		allCountriesBuilder.orderAsc(FoodDao.Properties.Id);
		allFoods = allCountriesBuilder.list();


		// If the query returns null, no adapter is created or attached.
		if (allFoods != null)
		{
			if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("selected_food_ids"))
			{
				selectedFoodIds = (ArrayList<Long>) getIntent().getSerializableExtra("selected_food_ids");
			}


			filterFoods(null);
			// The adapter gets the filteredFoods instance itself, so later in-place filtering
			// changes what it shows.
			foodAdapter = new FoodAdapter(filteredFoods, new FoodListener()
			{
				@Override
				public boolean isFoodPairingSelected(Food food)
				{
					return selectedFoodIds.contains(food.getId());
				}

				@Override
				public void toggleFoodPairing(Food foodPairing)
				{
					if (singleSelection)
					{
						// Single-selection mode replaces any earlier choice with this one id,
						// redraws the list, and then finishes the screen 400 ms later through a
						// Handler bound to the current thread's looper.
						selectedFoodIds.clear();
						selectedFoodIds.add(foodPairing.getId());
						foodAdapter.notifyDataSetChanged();

						Handler handler = new Handler();
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								supportFinishAfterTransition();
							}
						}, 400);
					}
					else
					{
						if (selectedFoodIds.contains(foodPairing.getId()))
						{
							// remove receives the boxed id, so it removes the element by value,
							// not by index.
							selectedFoodIds.remove(foodPairing.getId());
						}
						else
						{
							selectedFoodIds.add(foodPairing.getId());
						}
					}
				}
			});
			recyclerView.setAdapter(foodAdapter);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_search_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setQueryHint(getString(R.string.food_pairing));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				filterFoods(newText);

				// The list reference is assigned again before notifying so the adapter redraws
				// from the refilled list.
				foodAdapter.foods = filteredFoods;
				foodAdapter.notifyDataSetChanged();

				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			supportFinishAfterTransition();
			return true;
		} else if (R.id.action_done == item.getItemId()) {
			Intent intent = new Intent();
			// The same key that seeded the selection carries the result back to the caller.
			intent.putExtra("selected_food_ids", selectedFoodIds);
			setResult(Activity.RESULT_OK, intent);
			supportFinishAfterTransition();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
