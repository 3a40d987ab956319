/*
 * A country picker for the wine filter, shown as two tabs: popular countries, which are the 40
 * with the most wines re-sorted by name, and all countries. onCreate reads earlier selections from
 * the intent extras. If regional styles or wine types were chosen, it collects the countries of
 * the matching wine styles into relatedCountries, and isCountryDisabled uses that set to disable
 * every other country. The CountryFragment tabs read lists and selection state back through the
 * CountryAdapter.CountryListener methods and refresh on EventBus events. A FilterSectionEvent
 * opens a conflict dialog; resolving it selects the country and records the blocking filters.
 * Confirming returns the selected codes and the blocking filters as the activity result.
 */
package com.soltator.wineexplorer.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.fragments.CountryFragment;
import com.soltator.wineexplorer.fragments.FilterConflictDialogFragment;

import app.melraro.ui.CountryAdapter;

import ui.FabHideListener;

import soltator.database.DatabaseHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import filterevents.FilterSectionEvent;

import on.FilterCategory;

import org.greenrobot.greendao.query.QueryBuilder;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for selecting countries.
 */
public class FilterSelectCountryActivity extends BaseActivity implements CountryAdapter.CountryListener, FilterConflictDialogFragment.ConflictListener
{
	/**
	 * One shared interpolator is used by both the show and hide animations of the confirm button.
	 */
	public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator ANIMATION_INTERPOLATOR = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

	/**
	 * These are the unfiltered query results. Index lookups in onConflictResolved read from these
	 * lists, not from the filtered copies.
	 */
	public List<Country> popularCountries, allCountries;
	/**
	 * The set is filled from each matching wine style's getCountry() value and tested against
	 * country codes. If it is empty, no country is disabled. onConflictResolved sets it to null,
	 * which lifts the restriction for good.
	 */
	public HashSet relatedCountries = new HashSet<>();

	public ViewPager viewPager;
	public TabLayout tabLayout;
	/**
	 * Both fragments are built once in onCreate and handed out unchanged by
	 * CountryPagerAdapter.getItem.
	 */
	public CountryFragment popularCountriesFragment, allCountriesFragment;
	public FloatingActionButton confirmFab;

	/**
	 * List of the country codes of the selected countries.
	 */
	public ArrayList<String> selectedCountryCodes = new ArrayList<>();

	/**
	 * List of the selected regional wine style ids.
	 */
	public ArrayList<Long> selectedRegionalStyleIds = new ArrayList<>();
	/**
	 * List of the selected wine types.
	 */
	public ArrayList<WineType> selectedWineTypes = new ArrayList<>();
	/**
	 * getCountries returns this very list, so filterCountries clears and refills it in place
	 * rather than replacing it. The list is final so the reference the fragment holds stays valid.
	 */
	public final ArrayList<Country> filteredPopularCountries = new ArrayList<>();

	public final ArrayList<Country> filteredAllCountries = new ArrayList<>();

	/**
	 * List of the currently blocking filters.
	 */
	public final ArrayList<FilterCategory> blockingFilters = new ArrayList<>(1);

	/**
	 * Rebuilds both filtered lists from their sources and keeps the source order. A null or empty
	 * query keeps every country. Otherwise the match is a case-insensitive substring test done in
	 * English-locale lower case, so "fra" matches "France". A null source list yields an empty
	 * filtered list.
	 */
	public final void filterCountries(String query)
	{
		filteredPopularCountries.clear();
		if (popularCountries != null)
		{
			for (Country country : popularCountries)
			{
				if (query == null ||
						query.isEmpty() ||
						country.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)))
				{
					filteredPopularCountries.add(country);
				}
			}
		}

		filteredAllCountries.clear();
		if (allCountries != null)
		{
			for (Country country : allCountries)
			{
				if (query == null ||
						query.isEmpty() ||
						country.getName().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)))
				{
					filteredAllCountries.add(country);
				}
			}
		}
	}

	@Override
	public final void onConflictResolved(int blockingCountryPosition, ArrayList conflictingFilters) {
		// With the set gone, isCountryDisabled returns false for every country from here on.
		relatedCountries = null;
		// Pick the country from the list of the tab that is currently shown
		if(viewPager.getCurrentItem() == 0) {
			// The position indexes popularCountries when tab 0 is shown and allCountries
			// otherwise. The code is added without a duplicate check.
			selectedCountryCodes.add( popularCountries.get(blockingCountryPosition).getCode());
		} else {
			selectedCountryCodes.add( allCountries.get(blockingCountryPosition).getCode());
		}

		blockingFilters.addAll(conflictingFilters);
		// Both adapters are refreshed because the same country can appear in both tabs.
		allCountriesFragment.adapter.notifyDataSetChanged();
		popularCountriesFragment.adapter.notifyDataSetChanged();
	}

	/**
	 * Whether the country is unavailable under the pre-existing filters.
	 */
	@Override
	public final boolean isCountryDisabled(Country country) {
		// A country is disabled only when the related set exists, is non-empty, and lacks the
		// country's code.
		if(relatedCountries != null && !relatedCountries.isEmpty())
		{
			return !relatedCountries.contains(country.getCode());
		}

		return false;
	}

	@Override
	public final boolean isCountrySelected(Country country) {
		// Membership is checked by scanning the code list linearly.
		return selectedCountryCodes.contains(country.getCode());
	}

	@Override
	public final ArrayList<Country> getCountries(CountryFragment.ListType type) {
		switch (type) {
			case ALL:
				return filteredAllCountries;
			case POPULAR:
				return filteredPopularCountries;
		}

		return null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter_select_country_activity);
		Toolbar toolbar = findViewById(R.id.tabanim_toolbar);
		toolbar.setTitle(R.string.filter_select_countries);
		ViewUtils.setActionBarTypeface(this, toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);

		viewPager = findViewById(R.id.pager);
		tabLayout = findViewById(R.id.tabs);

		allCountriesFragment = new CountryFragment();
		Bundle allArguments = new Bundle();
		// Each fragment stores its ListType under "BUNDLE_KEY_TYPE"; that type is what it later
		// passes to getCountries.
		allArguments.putSerializable("BUNDLE_KEY_TYPE", CountryFragment.ListType.ALL);
		allCountriesFragment.setArguments(allArguments);
		popularCountriesFragment = new CountryFragment();
		Bundle popularArguments = new Bundle();
		popularArguments.putSerializable("BUNDLE_KEY_TYPE", CountryFragment.ListType.POPULAR);
		popularCountriesFragment.setArguments(popularArguments);


		// Check if we have made any selection
		Bundle bundle = getIntent().getExtras();
		// Without extras, the selections stay empty and relatedCountries stays empty, so nothing
		// is disabled.
		if (bundle != null) {
			if (getIntent().getExtras().containsKey("selected_country_codes")) {
				// Each present extra replaces the default empty list with the caller's list
				// through an unchecked cast.
				this.selectedCountryCodes = (ArrayList<String>) bundle.getSerializable("selected_country_codes");
			}
			if(getIntent().getExtras().containsKey("selected_regional_styles")){
				this.selectedRegionalStyleIds = (ArrayList<Long>) bundle.getSerializable("selected_regional_styles");
			}
			if(getIntent().getExtras().containsKey("selected_wine_types")){
				this.selectedWineTypes = (ArrayList<WineType>) bundle.getSerializable("selected_wine_types");
			}

			// Now lets see if we have wine type and region and find related countries.

			List<WineStyle> matchingWineStyles = null;

			// Searching in styles
			if (!selectedRegionalStyleIds.isEmpty() && !selectedWineTypes.isEmpty()) {
				ArrayList<Integer> wineTypeIds = new ArrayList<>();
				for (WineType styleType : selectedWineTypes) {
					// WineType.number() supplies the value that is compared against the
					// Wine_type_id column.
					wineTypeIds.add(styleType.number());
				}

				QueryBuilder wineStylesQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
				wineStylesQuery.where(WineStyleDao.Properties.Id.in(selectedRegionalStyleIds),
						WineStyleDao.Properties.Wine_type_id.in(wineTypeIds.toArray()));
				matchingWineStyles = wineStylesQuery.list();
			} else if (!selectedRegionalStyleIds.isEmpty() && selectedWineTypes.isEmpty()) {
				QueryBuilder wineStylesQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
				wineStylesQuery.where(WineStyleDao.Properties.Id.in(selectedRegionalStyleIds));
				matchingWineStyles = wineStylesQuery.list();
			} else if (selectedRegionalStyleIds.isEmpty() && !selectedWineTypes.isEmpty()) {
				ArrayList<Integer> wineTypeIds = new ArrayList<>();
				for (WineType styleType : selectedWineTypes) {
					wineTypeIds.add(styleType.number());
				}

				QueryBuilder wineStylesQuery = DatabaseHelper.getWineStyleDao2().queryBuilder();
				wineStylesQuery.where(WineStyleDao.Properties.Wine_type_id.in(wineTypeIds.toArray()));
				matchingWineStyles = wineStylesQuery.list();
			}

			// Each matching style adds its country. If no style matches, the set stays empty, and
			// an empty set disables nothing.
			if (matchingWineStyles != null && !matchingWineStyles.isEmpty()) {
				for (WineStyle matchingWineStyle : matchingWineStyles) {
					relatedCountries.add(matchingWineStyle.getCountry());
				}
			}
		}

		QueryBuilder<Country> popularCountriesQueryBuilder = DatabaseHelper.getCountryDao2().queryBuilder();
		// The top 40 countries by Wines_count are taken first; the collator sort below then puts
		// them in name order.
		popularCountriesQueryBuilder.orderDesc(CountryDao.Properties.Wines_count);
		popularCountriesQueryBuilder.limit(40);

		popularCountries = popularCountriesQueryBuilder.list();

		QueryBuilder<Country> allCountriesBuilder = DatabaseHelper.getCountryDao2().queryBuilder();
		allCountriesBuilder.orderAsc(CountryDao.Properties.Name);
		allCountries = allCountriesBuilder.list();

		Collator collator = Collator.getInstance(Locale.ENGLISH);

		if (popularCountries != null)
		{
			// Sorting with the English collator orders the popular tab by name. allCountries
			// already comes back ordered by the Name column.
			Collections.sort(popularCountries, new CountryNameComparator(collator));
		}

		// The adapter has to be set before setupWithViewPager so that the tabs are created from
		// its page titles; only after that do tabs 0 and 1 exist for their custom views.
		viewPager.setAdapter(new CountryPagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.getTabAt(0).setCustomView(R.layout.search_tab);
		tabLayout.getTabAt(1).setCustomView(R.layout.search_tab);


		confirmFab = findViewById(R.id.checkFab);
		// The button gives the same result as the done menu action.
		confirmFab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selected_country_codes", selectedCountryCodes);
				intent.putExtra("blocking_filters", blockingFilters);
				setResult(Activity.RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		});

		final AppBarLayout appBarLayout = findViewById(R.id.appBar);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
		{
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
			{
				// The toolbar height is read from the theme's actionBarSize on every offset
				// change, and the typed array is recycled after the read.
				TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
				int toolbarHeight = (int) attributes.getDimension(0, 0);
				attributes.recycle();
				// For example, with a 56 px toolbar, an offset of -60 shows the button and an
				// offset of -20 hides it.
				boolean scrolledPastThreshold = Math.abs(verticalOffset) >= toolbarHeight;

				if (scrolledPastThreshold)
				{
					// Showing animates the button to full scale and full opacity. Clearing the
					// listener removes a FabHideListener left attached by the hide branch.
					float endScale = 1.0f;
					confirmFab.setVisibility(View.VISIBLE);
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(confirmFab);
					animator.scaleX(endScale);
					animator.scaleY(endScale);
					animator.alpha(endScale);
					animator.setInterpolator(ANIMATION_INTERPOLATOR);
					animator.withLayer();
					animator.setListener(null);
					animator.start();
				}
				else
				{
					// Hiding scales and fades the button to zero with a FabHideListener attached.
					// Only the show branch sets the button's visibility directly.
					float endScale = 0;
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(confirmFab);
					animator.scaleX(endScale);
					animator.scaleY(endScale);
					animator.alpha(endScale);
					animator.setInterpolator(ANIMATION_INTERPOLATOR);
					animator.withLayer();
					animator.setListener(new FabHideListener());
					animator.start();
				}
			}
		});

		// This fills the filtered lists with every country before the fragments ask for them.
		filterCountries(null);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter_search_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setQueryHint(getString(R.string.search_country));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(final String newText) {
				// The lists are rebuilt first, then QueryChangedEvent tells the fragments to
				// redraw from them. Returning false leaves the default SearchView handling in
				// place.
				filterCountries(newText);
				EventBus.getDefault().post(new CountryFragment.QueryChangedEvent());

				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});

		return true;
	}

	/**
	 * Arrives only while the activity is registered, between onStart and onStop. The event's
	 * section, position and next section are passed to the dialog, and putting the transaction on
	 * the back stack lets Back dismiss it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FilterSectionEvent conflictingFilterInfo) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FilterConflictDialogFragment filterConflictDialogFragment = FilterConflictDialogFragment.newInstance(conflictingFilterInfo.section, conflictingFilterInfo.position, conflictingFilterInfo.nextSection);
		if (!filterConflictDialogFragment.isAdded()) {
			ft.addToBackStack(null);
			filterConflictDialogFragment.show(ft, "FilterConflictDialogFragment");
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Closing this way never calls setResult, so the caller receives RESULT_CANCELED and no
		// data.
		if (android.R.id.home == item.getItemId()) {
			supportFinishAfterTransition();
			return true;
		} else if (R.id.action_done == item.getItemId()) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("selected_country_codes", selectedCountryCodes);
			intent.putExtra("blocking_filters", blockingFilters);
			setResult(Activity.RESULT_OK, intent);
			supportFinishAfterTransition();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Registering in onStart and unregistering in onStop means conflict events are handled
		// only while the activity is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Selects or deselects the country.
	 */
	@Override
	public final void toggleCountry(final Country country)
	{
		// remove takes a String, so it removes the first matching code by value. The
		// CountryToggledEvent carries the code so the fragments can update that country's row.
		if (selectedCountryCodes.contains(country.getCode()))
		{
			selectedCountryCodes.remove(country.getCode());
		}
		else
		{
			selectedCountryCodes.add(country.getCode());
		}

		EventBus.getDefault().post(new CountryFragment.CountryToggledEvent(country.getCode()));
	}

	/**
	 * Pager adapter for the tabs layout of the country selection filter.
	 */
	public final class CountryPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * Provides one page per ListType value, and page positions follow the enum's declaration
		 * order. getItem returns the fragments built in onCreate rather than new ones.
		 */
		public CountryPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final int getCount()
		{
			return CountryFragment.ListType.values().length;
		}

		@Override
		public final CharSequence getPageTitle(int position)
		{
			switch (CountryFragment.ListType.values()[position])
			{
				case POPULAR:
					return getString(R.string.filter_popular_countries);
				case ALL:
					return getString(R.string.filter_all_countries);
			}

			return null;
		}

		@Override
		public final Fragment getItem(int position)
		{
			switch (CountryFragment.ListType.values()[position])
			{
				case POPULAR:
					return popularCountriesFragment;
				case ALL:
					return allCountriesFragment;
			}
			// This can be reached only by a ListType constant that the switch does not handle.
			throw new IllegalArgumentException("position " + position + " not handled");
		}
	}
}
