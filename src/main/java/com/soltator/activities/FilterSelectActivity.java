/*
 * Runs the wine filter picker: a tabbed pager with one fragment per filter category, all sharing
 * the WineExplorerSearch that onCreate builds from intent extras. onCreate also fills per-style,
 * per-region, per-country and per-grape averages of the user's own review ratings from local
 * tables, then builds the tabs from filterTypes. The fragments call back through FilterHost for
 * their option lists (loadFilterItems, getSelectedFacets, getFacetValues, searchFacetValues),
 * which come back as FilterOption rows whose type picks a row layout. Facets from the results
 * screen arrive as a sticky FacetsParams event and are cached per category in facetsByType, which
 * decides which tabs are enabled. Search changes come back as SearchChangedEvent, which redraws
 * the tab badges and the clear-all button.
 */
package com.soltator.activities;

import app.fragments.callbacks.FilterHost;
import soltator.database.DatabaseHelper;
import app.holders.FacetsParams;
import events.ResultCountEvent;
import app.ui2.ExploreUrlBuilder;
import on.FilterCategory2;
import on.SuggestionType;
import ordering.WineTypeComparator;
import pager.BaseFragmentPagerAdapter;
import pricing.PriceRangeProvider;
import app.learn.SearchParams;
import sorting.IntegerComparator;
import app.ui.AppHelpers2;
import app.ui.FacetOrderComparator;
import app.ui.FilterOrderComparator;
import app.ui.SortComparator;
import app.ui.SortComparator2;
import app.scan.ui.WineTypeHelper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.databasemanager.vivinomodels.CountryDao;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.RegionDao;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineryDao;
import com.soltator.fragments.FilterMerchantFragment;
import com.soltator.fragments.FilterSpecialFragment;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.fragments.TasteFragment;
import com.soltator.restmanager.vivinomodels.Facet;
import com.soltator.restmanager.vivinomodels.Facets;
import com.soltator.views.FilterTabLayout;
import com.soltator.views.ViewUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import soltator.web.app.R;

import com.soltator.views.WrappingViewPager;

/**
 * EventBus registration follows onResume and onPause, so the three subscriber methods below only
 * run while this screen is in the foreground.
 */
public class FilterSelectActivity extends BaseActivity implements FilterHost, FilterTabLayout.IHelper {

	private static final String TAG = "FilterSelectActivity";

	/**
	 * One shared generator for FilterOption ids; each option draws one long from it when it is
	 * constructed.
	 */
	public static final Random random = new Random();
	/**
	 * Filter categories in tab order, filled once in onCreate before the pager adapter is set; tab
	 * positions, pager positions, getCount and createFragment all index into this list.
	 */
	public final ArrayList filterTypes = new ArrayList<>();
	/**
	 * User's average review rating per wine style id (Long keys), filled by a query in onCreate
	 * and read by getPriceValue; the three maps below work the same way, keyed by region id,
	 * country code (String) and grape id.
	 */
	public final HashMap ratingsByStyle = new HashMap<>();
	public final HashMap ratingsByRegion = new HashMap<>();
	public final HashMap ratingsByCountry = new HashMap<>();
	public final HashMap ratingsByGrape = new HashMap<>();
	/**
	 * Facet per FilterCategory2. An entry wins over recomputing from facets in findFacet, even
	 * when its value is null, because the lookup tests containsKey.
	 */
	public final HashMap facetsByType = new HashMap<>();
	/**
	 * Pager position last handled by setPrimaryItem; it starts at -1 so the very first call counts
	 * as a change and refreshes content.
	 */
	public int currentPosition = -1;
	public WineExplorerSearch wineExplorerSearch;
	public WrappingViewPager viewPager;
	/**
	 * These lists and maps, down to years, are loaded lazily from the database on first use and
	 * kept for the activity's life. Later calls reuse the same objects, so the in-place sorts done
	 * in loadFilterItems persist between calls.
	 */
	public List<Country> countries;
	public List<Country> popularCountries;
	public LinkedHashMap<String, Country> countriesByCode;
	public List<WineStyle> wineStyles;
	public LinkedHashMap<String, ArrayList<WineStyle>> wineStylesByCountry;
	public List<Region> regions;
	public LinkedHashMap<String, ArrayList<Region>> regionsByCountry;
	public List<Volume> volumes;
	public List<Grape> popularGrapes;
	public List<Grape> allGrapes;
	public List<Food> meatPairings;
	public List<Food> cheesePairings;
	public List<Food> seafoodPairings;
	public List<Food> otherPairings;
	public ArrayList years;
	/**
	 * Category the screen was opened for; its ordinals 0, 1 and 2 shield wine types, styles or
	 * pairings from clearFilters and from the clear-all check.
	 */
	public SuggestionType mainFilter;
	public View clearAllView;
	public View doneView;
	/**
	 * Set in onCreate from the wine types when the main filter is TYPE; getSelectedFacets uses
	 * them to pick default grapes, and red wins when both are true.
	 */
	public boolean whiteSelected;
	public boolean redSelected;
	public FilterPagerAdapter pagerAdapter;
	public FilterTypeFragment typeFragment;
	/**
	 * Set once onCreate finishes its setup and consumed by the first isSearchActive call.
	 */
	public boolean firstLaunch2;
	public Facets facets;
	public TabLayout tabLayout;
	/**
	 * Flag from the last FacetsParams event; when false, that event leaves facetsByType untouched.
	 */
	public boolean isFiltered;
	/**
	 * Taken from the ARG_RESULT_COUNT extra, then replaced by each ResultCountEvent;
	 * getActiveFilterCount returns it.
	 */
	public int resultCount = 0;
	/**
	 * True between a searchFacetValues call and the next loadFilterItems or getSelectedFacets
	 * call; hasPendingChanges reports it.
	 */
	public boolean searching;
	public View footerView;
	public SearchParams exploreRequestModel;
	public boolean newDefaultSorting;
	/**
	 * Stays 0 without the merchant_id extra; getFilterTypes gets only whether it is non-zero,
	 * while the taste fragment gets the value itself.
	 */
	public long merchantId;
	/**
	 * Accent-stripped words of the last non-empty search; null before any such search.
	 */
	public String[] searchTerms;

	/**
	 * Appends one chip option (type 3) per volume, titled by its name; a null list adds nothing.
	 */
	public static void addVolumes(ArrayList filterOptions, FilterCategory2 filterType, List volumes) {
		if (volumes != null) {
			FilterOption filterOption;
			// The option built in the body is appended by the loop's update clause, so each
			// element yields exactly one option, in list order; the other add methods loop the
			// same way.
			for(Iterator v = volumes.iterator(); v.hasNext(); filterOptions.add(filterOption)) {
				Volume volume = (Volume)v.next();
				filterOption = new FilterOption(3, filterType, volume, volume.getName());
			}
		}
	}

	/**
	 * Uses createCountryItem, so every country chip also carries its country code.
	 */
	public static void addCountries(ArrayList filterOptions, FilterCategory2 filterType, List countries) {
		if (countries != null) {
			FilterOption filterOption;
			for(Iterator c = countries.iterator(); c.hasNext(); filterOptions.add(filterOption)) {
				Country country = (Country)c.next();
				filterOption = createCountryItem(country, filterType);
			}
		}
	}

	/**
	 * With a non-empty title a group header (type 2) comes first, then one chip per food with its
	 * colored and white icon resources looked up by food id. A null list adds nothing, not even
	 * the header.
	 */
	public static void addFoods(ArrayList filterOptions, FilterCategory2 filterType, List foods, String title) {
		if (foods != null) {
			if (!TextUtils.isEmpty(title)) {
				FilterOption filterPairingOption = new FilterOption(2, filterType, null, title);
				filterOptions.add(filterPairingOption);
			}

			FilterOption filterPairingOption;
			for(Iterator f = foods.iterator(); f.hasNext(); filterOptions.add(filterPairingOption)) {
				Food food = (Food)f.next();
				filterPairingOption = new FilterOption(3, filterType, food, food.getName());
				filterPairingOption.iconRes = ViewUtils.getFoodDrawableVector20(food.getId());
				filterPairingOption.whiteIconRes = ViewUtils.getFoodDrawableWhite20(food.getId());
			}

		}
	}

	/**
	 * Same shape as addFoods, but the header also carries the given drawable, and grape chips get
	 * no icon resources.
	 */
	public static void addGrapes(ArrayList filterOptions, FilterCategory2 filterType, List grapes, String title, VectorDrawableCompat icon) {
		if (grapes != null) {
			if (!TextUtils.isEmpty(title)) {
				FilterSelectActivity.FilterOption filterPairingOption = new FilterSelectActivity.FilterOption(2, filterType, null, title);
				filterPairingOption.icon = icon;
				filterOptions.add(filterPairingOption);
			}

			FilterSelectActivity.FilterOption filterPairingOption;
			for(Iterator g = grapes.iterator(); g.hasNext(); filterOptions.add(filterPairingOption)) {
				Grape grape = (Grape)g.next();
				filterPairingOption = new FilterSelectActivity.FilterOption(3, filterType, grape, grape.getName());
			}

		}
	}

	/**
	 * One chip per region, titled by name, in list order; a null list adds nothing.
	 */
	public static void addRegions(ArrayList filterOptions, FilterCategory2 filterType, List regions) {
		if (regions != null) {
			FilterOption filterOption;
			for(Iterator r = regions.iterator(); r.hasNext(); filterOptions.add(filterOption)) {
				Region region = (Region)r.next();
				filterOption = new FilterOption(3, filterType, region, region.getName());
			}

		}
	}

	/**
	 * One chip per wine style, titled by name, in list order; a null list adds nothing.
	 */
	public static void addWineStyles(ArrayList filterOptions, FilterCategory2 filterType, List wineStyles) {
		if (wineStyles != null) {
			FilterSelectActivity.FilterOption filterOption;
			for(Iterator s = wineStyles.iterator(); s.hasNext(); filterOptions.add(filterOption)) {
				WineStyle wineStyle = (WineStyle)s.next();
				filterOption = new FilterSelectActivity.FilterOption(3, filterType, wineStyle, wineStyle.getName());
			}

		}
	}

	/**
	 * Chip for a country that keeps the country code next to the entity; addCountries and the
	 * country search both build their rows through here.
	 */
	public static FilterSelectActivity.FilterOption createCountryItem(Country country, FilterCategory2 filterType) {
		FilterOption filterOption = new FilterOption(3, filterType, country, country.getName());
		filterOption.countryCode = country.getCode();
		return filterOption;
	}

	/**
	 * Joins tableName (alias TN) row by row on rowid with the table of the same name prefixed
	 * virt_, and matches that table against the single bound parameter. For "GRAPE" the filter
	 * reads virt_GRAPE MATCH (?). TN is first in the FROM clause, so its columns lead each row,
	 * and searchFacetValues reads the entity from offset 0.
	 */
	public static String buildFtsQuery(String tableName) {
		String query = "SELECT * FROM " + tableName + " TN JOIN virt_" + tableName + " ON virt_" + tableName + ".rowid = TN.rowid WHERE virt_" + tableName + " MATCH (?)";
		return query;
	}

	/**
	 * Disabled tabs are drawn at half alpha. A positive count activates the tab view and shows the
	 * number in the badge; zero or less hides the badge with GONE and deactivates it. The tab view
	 * must contain a badge view, and onCreate sets the custom view before the first call.
	 */
	public static void updateTabBadge(int count, TabLayout.Tab tab, boolean enabled) {
		tab.view.setEnabled(enabled);
		tab.view.setAlpha(enabled ? 1.0F : 0.5F);
		TextView badge = tab.view.findViewById(R.id.badge);
		if (count > 0) {
			tab.view.setActivated(true);
			badge.setVisibility(View.VISIBLE);
			badge.setText(String.valueOf(count));
		} else {
			tab.view.setActivated(false);
			badge.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean isFilterSet() {
		return this.isFiltered;
	}

	@Override
	public final boolean handleFilterType(FilterTypeFragment filterTypeFragment) {
		return filterTypeFragment == this.pagerAdapter.currentFragment;
	}

	@Override
	public final boolean isSearchActive() {
		if (this.firstLaunch2) {
			this.firstLaunch2 = false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Facet findFacet(FilterCategory2 filterType, boolean poll) {
		if (this.facetsByType.containsKey(filterType)) {
			return (Facet)this.facetsByType.get(filterType);
		}

		return poll ? null : AppHelpers2.getFacetForType(filterType, this.facets, this.newDefaultSorting);
	}

	@Override
	public final ArrayList getFacetValues(FilterCategory2 filterType, Facet facet) {
		ArrayList filterOptions = new ArrayList();
		if (facet != null && facet.ids != null && !facet.ids.isEmpty() && facet.results != null && !facet.results.isEmpty()) {
			ArrayList value = new ArrayList();
			Iterator ids = facet.ids.iterator();
			Iterator results = facet.results.iterator();

			// Walks ids and counts in step and keeps at most 7 ids. It stops at the first null id
			// or the first count that is null or not positive, so later ids are dropped even when
			// their counts are positive: ids [a,b,c,d] with counts [9,4,0,6] give [a,b].
			while(ids.hasNext() && results.hasNext() && value.size() < 7) {
				String id = (String)ids.next();
				Integer result = (Integer)results.next();
				if (result == null || result <= 0 || id == null) {
					break;
				}

				// A non-digit vintage id is skipped without ending the walk and without using one
				// of the 7 slots: ids ["2015","x","2012"] with counts [5,3,2] give
				// ["2015","2012"].
				if (FilterCategory2.VINTAGE == filterType && !TextUtils.isDigitsOnly(id)) {
					continue;
				}

				value.add(id);
			}

			// With no usable ids the list comes back empty, without a header or show-all row.
			if (value.isEmpty()) {
				return filterOptions;
			}

			// Each case loads the entities whose key is in value, by code for countries and by id
			// otherwise; ids with no matching row simply drop out. Categories not listed give no
			// chips, so no header or show-all either.
			switch(filterType) {
				case COUNTRY: {
					QueryBuilder<Country> countryDaoBuilder = DatabaseHelper.getCountryDao().queryBuilder();
					countryDaoBuilder.where(CountryDao.Properties.Code.in(value.toArray()));
					addCountries(filterOptions, filterType, countryDaoBuilder.list());
					break;
				}
				case GRAPE: {
					QueryBuilder<Grape> grapeDaoBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
					grapeDaoBuilder.where(GrapeDao.Properties.Id.in(value.toArray()));
					addGrapes(filterOptions, filterType, grapeDaoBuilder.list(), null, null);
					break;
				}
				case STYLE: {
					QueryBuilder<WineStyle> wineStyleDaoBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
					wineStyleDaoBuilder.where(WineStyleDao.Properties.Id.in(value.toArray()));
					addWineStyles(filterOptions, filterType, wineStyleDaoBuilder.list());
					break;
				}
				case REGION: {
					QueryBuilder<Region> regionDaoBuilder = DatabaseHelper.getRegionDao().queryBuilder();
					regionDaoBuilder.where(RegionDao.Properties.Id.in(value.toArray()));
					addRegions(filterOptions, filterType, regionDaoBuilder.list());
					break;
				}
				case BOTTLE_SIZE: {
					QueryBuilder<Volume> volumeDaoBuilder = DatabaseHelper.getVolumeDao().queryBuilder();
					volumeDaoBuilder.where(VolumeDao.Properties.Id.in(value.toArray()));
					addVolumes(filterOptions, filterType, volumeDaoBuilder.list());
					break;
				}
				case VINTAGE: {
					Iterator i = value.iterator();

					while(i.hasNext()) {
						String v = (String)i.next();

						try {
							// Vintage chips carry the year as an Integer; a digit-only id too
							// large for an int makes parseInt throw, and that id is logged and
							// skipped.
							FilterOption option = new FilterOption(3, filterType, Integer.parseInt(v), v);
							filterOptions.add(option);
						} catch (Exception e) {
							Log.e(TAG, "Exception", e);
						}
					}
					break;
				}
				case PAIRING: {
					QueryBuilder<Food> foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.in(value.toArray()));
					addFoods(filterOptions, filterType, foodDaoBuilder.list(), null);
					break;
				}
				default:
					break;
			}

			// Query results come back in database order, so they are sorted here with a
			// FilterOrderComparator that is given the kept ids in facet order.
			Collections.sort(filterOptions, new FilterOrderComparator(filterType, value));
			if (!filterOptions.isEmpty()) {
				// Only these five categories get a header; bottle-size and pairing lists start
				// straight with chips.
				boolean showTitle = FilterCategory2.STYLE == filterType || FilterCategory2.REGION == filterType || FilterCategory2.COUNTRY == filterType || FilterCategory2.GRAPE == filterType || FilterCategory2.VINTAGE == filterType;
				if (showTitle) {
					String title = null;
					switch(filterType) {
						case COUNTRY:
							title = this.getString(R.string.search_countries);
							break;
						case GRAPE:
							title = this.getString(R.string.search_grapes);
							break;
						case STYLE:
							title = this.getString(R.string.search_regional_styles);
							break;
						case REGION:
							title = this.getString(R.string.search_regions);
							break;
						case VINTAGE:
							title = this.getString(R.string.search_vintages);
							break;
						default:
							break;
					}

					if (!TextUtils.isEmpty(title)) {
						// The header goes in at index 0, ahead of the sorted chips.
						FilterSelectActivity.FilterOption titleItem = new FilterSelectActivity.FilterOption(1, filterType, null, title);
						filterOptions.add(0, titleItem);
					}
				}

				// A data-less show-all row (type 4) closes every non-empty list.
				FilterSelectActivity.FilterOption selectItem = new FilterSelectActivity.FilterOption(4, filterType, null, null);
				filterOptions.add(selectItem);
			}
		}

		return filterOptions;
	}

	@Override
	public final void clearFilters() {
		// Clears every value outside the main filter's category, then moves the pager to the
		// first page.
		WineExplorerSearch search = this.wineExplorerSearch;
		if (search != null) {
			// Ordinal of the main filter, or -1 when none is set, in which case all three shielded
			// lists are emptied too. The price range minimum and maximum are not reset here.
			int main = this.mainFilter != null ? this.mainFilter.ordinal() : -1;
			if (main != 0) {
				search.setWine_types(new ArrayList());
			}
			if (main != 1) {
				search.setWine_style_ids(new ArrayList());
			}
			if (main != 2) {
				search.setFood_pairing_ids(new ArrayList());
			}
			// The other lists are replaced with new empty lists.
			search.setRegion_ids(new ArrayList());
			search.setWine_years(new ArrayList());
			search.setGrape_ids(new ArrayList());
			search.setCountry_codes(new ArrayList());
			search.setBottle_size_ids(new ArrayList());
			// Scalar filters go back to null; getSelectedNumberOfItems counts taste values by
			// non-null, so the taste badge drops to zero.
			search.setWsa((Boolean)null);
			search.setWsa_year((Integer)null);
			search.setNatural((Boolean)null);
			search.setAcidity(null);
			search.setFizziness(null);
			search.setIntensity(null);
			search.setSweetness(null);
			search.setTannin(null);
			search.setAverage_rating((Float)null);
			// The results screen reloads with the cleared search, as it does for a picked value, and
			// this screen's own handler redraws its tab badges and "clear all".
			EventBus.getDefault().post(new ExploreUrlBuilder.SearchChangedEvent(search));
		}

		ViewPager pager = this.viewPager;
		if (pager != null) {
			// Moves the pager back to its first page.
			pager.setCurrentItem(0);
		}

		// The visible fragment redraws from the cleared search right away.
		if (this.pagerAdapter != null && this.pagerAdapter.currentFragment != null) {
			this.pagerAdapter.currentFragment.refreshContent();
		}
	}

	/**
	 * Skips UNKNOWN; every other type becomes a chip titled by its short name, with colored and
	 * white icon resources. Chips follow the order of the given list, which is why
	 * getSelectedFacets sorts the search's types before calling this.
	 */
	public final void addWineTypes(ArrayList filterOptions, ArrayList wineTypes) {
		FilterCategory2 filterType = FilterCategory2.TYPE;
		if (wineTypes != null) {
			for (Object type : wineTypes) {
				WineType wineType = (WineType)type;
				if (WineType.UNKNOWN.equals(wineType)) {
					continue;
				}

				FilterSelectActivity.FilterOption filterWineTypeOption = new FilterSelectActivity.FilterOption(3, filterType, wineType, WineTypeHelper.getWineTypeShortName(wineType, this.getResources()));
				filterWineTypeOption.iconRes = ViewUtils.getWineTypeDrawable20(wineType);
				filterWineTypeOption.whiteIconRes = ViewUtils.getWineTypeDrawableWhite20(wineType);
				filterOptions.add(filterWineTypeOption);
			}
		}
	}

	/**
	 * All countries by name ascending, loaded once and cached.
	 */
	public final List<Country> getCountries() {
		if (this.countries == null) {
			QueryBuilder<Country> countryDaoBuilder = DatabaseHelper.getCountryDao().queryBuilder().orderAsc(CountryDao.Properties.Name);
			this.countries = countryDaoBuilder.list();
		}

		return this.countries;
	}

	/**
	 * All regions ordered by country, loaded once; this order sets the order of the country groups
	 * in the region list, because loadFilterItems groups them in a LinkedHashMap by first
	 * appearance.
	 */
	public final List<Region> getRegions() {
		if (this.regions == null) {
			QueryBuilder<Region> regionDaoBuilder = DatabaseHelper.getRegionDao().queryBuilder().orderAsc(RegionDao.Properties.Country);
			this.regions = regionDaoBuilder.list();
		}

		return this.regions;
	}

	/**
	 * Years from the current calendar year down to 1790 inclusive, newest first; for a year Y that
	 * makes Y-1789 entries. Built once, so the list keeps the year of the first call.
	 */
	public final List<Integer> getYears() {
		if (this.years == null) {
			this.years = new ArrayList();
			int year = Calendar.getInstance().get(Calendar.YEAR);

			do {
				this.years.add(year);
			} while(--year >= 1790);
		}

		return this.years;
	}

	@Override
	public final void selectFacet(FilterCategory2 filterType) {
		Facet selectedFacet = (Facet)this.facetsByType.get(filterType);
		this.facetsByType.clear();
		this.facetsByType.put(filterType, selectedFacet);
		this.facets = null;
	}

	/**
	 * All wine styles ordered by country, loaded once; like getRegions, this order sets the order
	 * of the style groups.
	 */
	public final List<WineStyle> getWineStyles() {
		if (this.wineStyles == null) {
			QueryBuilder<WineStyle> wineStylesDaoBuilder = DatabaseHelper.getWineStyleDao().queryBuilder().orderAsc(WineStyleDao.Properties.Country);
			this.wineStyles = wineStylesDaoBuilder.list();
		}

		return this.wineStyles;
	}

	@Override
	public final ArrayList searchFacetValues(FilterCategory2 filterType, String query) {
		// Marks a search as in progress, so hasPendingChanges reports true. loadFilterItems and
		// getSelectedFacets clear it again, and that includes the empty-query path just
		// below.
		this.searching = true;
		if (TextUtils.isEmpty(query)) {
			return this.loadFilterItems(filterType, false);
		}

		// NFD decomposition followed by removal of combining marks strips accents, so "rosé blanc"
		// becomes the terms [rose, blanc]. Splitting on a single space keeps an empty term for
		// each doubled space: "a  b" gives [a, "", b].
		String[] terms = Normalizer.normalize(query, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").split(" ");
		this.searchTerms = terms;
		StringBuilder builder = new StringBuilder(100);
		// Each term is wrapped in stars, so [rose, blanc] becomes "*rose*blanc*"; that string is
		// the value bound to the MATCH parameter.
		builder.append("*");
		for (String s : terms) {
			builder.append(s);
			builder.append("*");
		}

		String searchQuery = builder.toString();
		ArrayList result = new ArrayList();
		FilterSelectActivity.FilterOption option;
		Cursor cursor;
		switch(filterType) {
			case COUNTRY:
				// Each full-text case reads the entity from column offset 0 of every joined row
				// and closes the cursor when done; a null cursor yields no rows.
				cursor = DatabaseHelper.rawQuery(buildFtsQuery("COUNTRY"), new String[]{searchQuery});
				if (cursor != null) {
					while(cursor.moveToNext()) {
						Country country = DatabaseHelper.getCountryDao().readEntity(cursor, 0);
						option = createCountryItem(country, filterType);
						result.add(option);
					}

					cursor.close();
				}
				break;
			case GRAPE:
				cursor = DatabaseHelper.rawQuery(buildFtsQuery("GRAPE"), new String[]{searchQuery});
				if (cursor != null) {
					while(cursor.moveToNext()) {
						Grape grape = DatabaseHelper.getGrapeDao().readEntity(cursor, 0);
						option = new FilterSelectActivity.FilterOption(3, filterType, grape, grape.getName());
						result.add(option);
					}

					cursor.close();
				}
				break;
			case STYLE:
				cursor = DatabaseHelper.rawQuery(buildFtsQuery("WINE_STYLE"), new String[]{searchQuery});
				if (cursor != null) {
					while(cursor.moveToNext()) {
						WineStyle wineStyle = DatabaseHelper.getWineStyleDao().readEntity(cursor, 0);
						option = new FilterSelectActivity.FilterOption(3, filterType, wineStyle, wineStyle.getName());
						result.add(option);
					}

					cursor.close();
				}
				break;
			case REGION:
				cursor = DatabaseHelper.rawQuery(buildFtsQuery("REGION"), new String[]{searchQuery});
				if (cursor != null) {
					while(cursor.moveToNext()) {
						Region region = DatabaseHelper.getRegionDao().readEntity(cursor, 0);
						option = new FilterSelectActivity.FilterOption(3, filterType, region, region.getName());
						result.add(option);
					}

					cursor.close();
				}
				break;
			case VINTAGE:
				// Vintages are matched by substring on the years list, not through full-text
				// search, and the raw query is used rather than the accent-stripped terms: "19"
				// matches 2019 and every year from 1900 to 1999.
				if (this.getYears() != null) {
					for (Integer year : this.getYears()) {
						String name = Integer.toString(year);
						boolean found;
						if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(query)) {
							found = name.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
						} else {
							found = false;
						}

						if (found) {
							option = new FilterSelectActivity.FilterOption(3, filterType, year, name);
							result.add(option);
						}
					}
				}
				break;
			default:
				break;
		}

		// When nothing matches, one type-5 row titled with the raw query is returned; that type
		// uses the no-results layout.
		if (result.isEmpty()) {
			option = new FilterSelectActivity.FilterOption(5, filterType, null, query);
			result.add(option);
		}

		return result;
	}

	/**
	 * The 40 countries with the highest wine count, highest first, loaded once.
	 */
	public final List<Country> getPopularCountries() {
		if (this.popularCountries == null) {
			QueryBuilder<Country> countryDaoBuilder = DatabaseHelper.getCountryDao().queryBuilder().orderDesc(CountryDao.Properties.Wines_count);
			this.popularCountries = countryDaoBuilder.limit(40).list();
		}

		return this.popularCountries;
	}

	/**
	 * Builds the full browse list for one category and clears searching. With pool true, a type-1
	 * search row heads the list for countries, grapes, styles, regions and vintages; wine types,
	 * bottle sizes and pairings never get one. Categories not handled return an empty list.
	 */
	public final ArrayList loadFilterItems(FilterCategory2 filterType, boolean pool) {
		this.searching = false;
		ArrayList filterOptions = new ArrayList();
		FilterSelectActivity.FilterOption filterOption;
		switch(filterType) {
			case TYPE:
				this.addWineTypes(filterOptions, new ArrayList(Arrays.asList(WineType.values())));
				break;
			case COUNTRY:
				if (pool) {
					filterOption = new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_countries));
					filterOptions.add(filterOption);
				}

				// Countries are listed twice: the popular group comes first, then the
				// all-countries group, so a country in the top 40 appears in both.
				if (this.getPopularCountries() != null) {
					filterOption = new FilterSelectActivity.FilterOption(2, filterType, null, this.getString(R.string.filter_popular_countries));
					filterOptions.add(filterOption);
					for (Country country : this.getPopularCountries()) {
						filterOptions.add(createCountryItem(country, filterType));
					}
				}

				if (this.getCountries() != null) {
					filterOption = new FilterSelectActivity.FilterOption(2, filterType, null, this.getString(R.string.filter_all_countries));
					filterOptions.add(filterOption);
					for (Country country : this.getCountries()) {
						filterOptions.add(createCountryItem(country, filterType));
					}
				}
				break;
			case GRAPE:
				if (pool) {
					filterOption = new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_grapes));
					filterOptions.add(filterOption);
				}

				// Grapes follow the same pattern: the top 40 by wine count and then all grapes by
				// name, each group under a header with its own icon. Both lists are cached.
				if (this.popularGrapes == null) {
					QueryBuilder<Grape> grapeDaoBuilder = DatabaseHelper.getGrapeDao().queryBuilder().orderDesc(GrapeDao.Properties.Wines_count);
					this.popularGrapes = grapeDaoBuilder.limit(40).list();
				}

				addGrapes(filterOptions, filterType, this.popularGrapes, this.getString(R.string.popular_grapes), VectorDrawableCompat.create(this.getResources(), R.drawable.ic_popular_16, null));
				if (this.allGrapes == null) {
					QueryBuilder<Grape> grapeDaoBuilder = DatabaseHelper.getGrapeDao().queryBuilder().orderAsc(GrapeDao.Properties.Name);
					this.allGrapes = grapeDaoBuilder.list();
				}

				addGrapes(filterOptions, filterType, this.allGrapes, this.getString(R.string.all_grapes), VectorDrawableCompat.create(this.getResources(), R.drawable.ic_trynewstyle_16, null));
				break;
			case STYLE:
				if (pool) {
					filterOption = new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_regional_styles));
					filterOptions.add(filterOption);
				}

				// countriesByCode is built once from getCountries and shared with the region
				// branch below.
				if (this.countriesByCode == null && this.getCountries() != null) {
					this.countriesByCode = new LinkedHashMap<>();
					for (Country country : this.getCountries()) {
						this.countriesByCode.put(country.getCode(), country);
					}
				}

				// Groups styles by country code; the key order follows each country's first
				// appearance in getWineStyles.
				if (this.wineStylesByCountry == null && this.getWineStyles() != null) {
					this.wineStylesByCountry = new LinkedHashMap<>();
					for (WineStyle wineStyle : this.getWineStyles()) {
						if (!this.wineStylesByCountry.containsKey(wineStyle.getCountry())) {
							this.wineStylesByCountry.put(wineStyle.getCountry(), new ArrayList<>());
						}

						this.wineStylesByCountry.get(wineStyle.getCountry()).add(wineStyle);
					}
				}

				if (this.countriesByCode != null && this.wineStylesByCountry != null) {
					for (Map.Entry<String, ArrayList<WineStyle>> stylesOfCountry : this.wineStylesByCountry.entrySet()) {
						// A group whose code has no country row is skipped entirely, styles
						// included.
						if (this.countriesByCode.get(stylesOfCountry.getKey()) != null && stylesOfCountry.getValue().size() != 0) {
							String name = this.countriesByCode.get(stylesOfCountry.getKey()).getName();
							FilterOption countryItem = new FilterOption(2, filterType, null, this.getString(R.string.styles_from_country, name));
							countryItem.countryCode = stylesOfCountry.getKey();
							filterOptions.add(countryItem);
							FilterCategory2 styleType = FilterCategory2.STYLE;
							// The sort happens in place on the cached group, so later calls keep
							// this order; without a cached facet the database order stays.
							Facet stylesFacet = this.facetsByType.containsKey(styleType) ? (Facet)this.facetsByType.get(styleType) : null;
							if (stylesFacet != null) {
								Collections.sort(stylesOfCountry.getValue(), new SortComparator(stylesFacet, 0));
							}

							// up to three styles are shown directly, the rest go behind "show all"
							if (stylesOfCountry.getValue().size() <= 3) {
								for (WineStyle wineStyle : stylesOfCountry.getValue()) {
									filterOptions.add(new FilterSelectActivity.FilterOption(3, filterType, wineStyle, wineStyle.getName()));
								}
								continue;
							}

							// With six styles in a group, the loop below adds three chips and puts
							// the other three, already built as chips, into the data of a single
							// type-4 row. This show-all row carries data, while the one added by
							// getFacetValues does not.
							ArrayList hiddenStyles = new ArrayList();
							int idx = 0;
							for (WineStyle wineStyle : stylesOfCountry.getValue()) {
								FilterSelectActivity.FilterOption filterStyleItem = new FilterSelectActivity.FilterOption(3, filterType, wineStyle, wineStyle.getName());
								if (idx < 3) {
									filterOptions.add(filterStyleItem);
								} else {
									hiddenStyles.add(filterStyleItem);
								}
								idx++;
							}

							filterOption = new FilterSelectActivity.FilterOption(4, filterType, hiddenStyles, null);
							filterOptions.add(filterOption);
						}
					}
				}
				break;
			case REGION:
				if (pool) {
					filterOption = new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_regions));
					filterOptions.add(filterOption);
				}

				if (this.countriesByCode == null && this.getCountries() != null) {
					this.countriesByCode = new LinkedHashMap<>();
					for (Country country : this.getCountries()) {
						this.countriesByCode.put(country.getCode(), country);
					}
				}

				if (this.regionsByCountry == null && this.getRegions() != null) {
					this.regionsByCountry = new LinkedHashMap<>();
					for (Region region : this.getRegions()) {
						if (!this.regionsByCountry.containsKey(region.getCountry())) {
							this.regionsByCountry.put(region.getCountry(), new ArrayList<>());
						}

						this.regionsByCountry.get(region.getCountry()).add(region);
					}
				}

				if (this.countriesByCode != null && this.regionsByCountry != null) {
					for (Map.Entry<String, ArrayList<Region>> regionsOfCountry : this.regionsByCountry.entrySet()) {
						if (this.countriesByCode.get(regionsOfCountry.getKey()) != null && regionsOfCountry.getValue().size() != 0) {
							String name = this.countriesByCode.get(regionsOfCountry.getKey()).getName();
							FilterOption countryItem = new FilterOption(2, filterType, null, this.getString(R.string.regions_in_country, name));
							countryItem.countryCode = regionsOfCountry.getKey();
							filterOptions.add(countryItem);
							// Regions are sorted with FacetOrderComparator, whereas styles above
							// use SortComparator; both sort in place on the cached group.
							FilterCategory2 regionType = FilterCategory2.REGION;
							Facet regionsFacet = this.facetsByType.containsKey(regionType) ? (Facet)this.facetsByType.get(regionType) : null;
							if (regionsFacet != null) {
								Collections.sort(regionsOfCountry.getValue(), new FacetOrderComparator(regionsFacet, 0));
							}

							// top-level regions are shown directly, subregions go behind "show all"
							ArrayList regionsFacetItem = new ArrayList();
							for (Region region : regionsOfCountry.getValue()) {
								FilterOption filterRegionItem = new FilterOption(3, filterType, region, region.getName());
								if (region.getParent_id() == null) {
									filterOptions.add(filterRegionItem);
									continue;
								}

								regionsFacetItem.add(filterRegionItem);
							}

							// A country with four top-level regions and no subregions gets four
							// chips and no show-all row.
							if (!regionsFacetItem.isEmpty()) {
								filterOption = new FilterOption(4, filterType, regionsFacetItem, null);
								filterOptions.add(filterOption);
							}
						}
					}
				}
				break;
			case BOTTLE_SIZE:
				// Only the volumes with the default bottle-size ids are loaded, once. With a
				// cached facet the cached list is sorted in place by SortComparator2.
				if (this.volumes == null) {
					QueryBuilder<Volume> volumeDaoBuilder = DatabaseHelper.getVolumeDao().queryBuilder();
					ArrayList selectedIds = ExploreUrlBuilder.getDefaultBottleSizeIds();
					volumeDaoBuilder.where(VolumeDao.Properties.Id.in(selectedIds.toArray()));
					this.volumes = volumeDaoBuilder.list();
				}

				List<Volume> volumeList = this.volumes;
				FilterCategory2 filterType2 = FilterCategory2.BOTTLE_SIZE;
				Facet facet = null;
				if (this.facetsByType.containsKey(filterType2)) {
					facet = (Facet)this.facetsByType.get(filterType2);
				}

				if (facet != null) {
					Collections.sort(volumeList, new SortComparator2(facet, 0));
				}

				addVolumes(filterOptions, filterType2, volumeList);
				break;
			case VINTAGE:
				if (pool) {
					filterOption = new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_vintages));
					filterOptions.add(filterOption);
				}

				if (this.getYears() != null) {
					for (Integer year : this.getYears()) {
						filterOption = new FilterSelectActivity.FilterOption(3, filterType, year, Integer.toString(year));
						filterOptions.add(filterOption);
					}
				}
				break;
			case PAIRING:
				// The four pairing groups load together, and only while all four are still null.
				// The last group takes every food whose id is in none of the three fixed id lists,
				// so the groups do not overlap.
				if (this.meatPairings == null && this.cheesePairings == null && this.seafoodPairings == null && this.otherPairings == null) {
					ArrayList meatFoodIds = new ArrayList(Arrays.asList(Long.valueOf(4L), Long.valueOf(41L), Long.valueOf(11L), Long.valueOf(8L), Long.valueOf(10L), Long.valueOf(20L), Long.valueOf(9L)));
					QueryBuilder<Food> foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.in(meatFoodIds.toArray()));
					this.meatPairings = foodDaoBuilder.list();
					ArrayList cheeseFoodIds = new ArrayList(Arrays.asList(Long.valueOf(38L), Long.valueOf(39L), Long.valueOf(17L), Long.valueOf(35L)));
					foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.in(cheeseFoodIds.toArray()));
					this.cheesePairings = foodDaoBuilder.list();
					ArrayList seafoodFoodIds = new ArrayList(Arrays.asList(Long.valueOf(12L), Long.valueOf(13L), Long.valueOf(28L)));
					foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.in(seafoodFoodIds.toArray()));
					this.seafoodPairings = foodDaoBuilder.list();
					ArrayList groupedFoodIds = new ArrayList();
					groupedFoodIds.addAll(meatFoodIds);
					groupedFoodIds.addAll(cheeseFoodIds);
					groupedFoodIds.addAll(seafoodFoodIds);
					foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.notIn(groupedFoodIds.toArray()));
					this.otherPairings = foodDaoBuilder.list();
				}

				// Each group gets its own type-2 header, so the list shows four headers, each
				// followed by its chips.
				addFoods(filterOptions, filterType, this.meatPairings, this.getString(R.string.meat_pairings));
				addFoods(filterOptions, filterType, this.cheesePairings, this.getString(R.string.cheese_pairings));
				addFoods(filterOptions, filterType, this.seafoodPairings, this.getString(R.string.seafood_pairings));
				addFoods(filterOptions, filterType, this.otherPairings, this.getString(R.string.other_pairings));
				break;
			default:
				break;
		}

		return filterOptions;
	}

	/**
	 * position indexes filterTypes. A category AppHelpers2 supports as a facet is enabled only
	 * when a facet is found, from the cache or from facets, and it has at least one id; any other
	 * category is always enabled.
	 */
	public final boolean isTabEnabled(int position) {
		FilterCategory2 filterType = (FilterCategory2)this.filterTypes.get(position);
		if (AppHelpers2.isSupportedFacet(filterType)) {
			Facet facet = this.findFacet(filterType, false);
			if (facet == null) {
				return false;
			}

			if (facet.ids == null || facet.ids.isEmpty()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Hides the clear-all button, then shows it again only when some filter outside the main
	 * filter's category is set. clearAllView must already be found, as it is in onCreate before
	 * the first call.
	 */
	public final void updateClearAllVisibility() {
		this.clearAllView.setVisibility(View.GONE);
		FilterCategory2 selectedSuggestionType = null;
		if (this.mainFilter != null) {
			// Ordinals 0, 1 and 2 of the main filter map to TYPE, STYLE and PAIRING, the same
			// three lists clearFilters leaves alone; any other main filter shields nothing.
			switch (this.mainFilter.ordinal()) {
				case 0:
					selectedSuggestionType = FilterCategory2.TYPE;
					break;
				case 1:
					selectedSuggestionType = FilterCategory2.STYLE;
					break;
				case 2:
					selectedSuggestionType = FilterCategory2.PAIRING;
					break;
				default:
					break;
			}
		}

		if (wineExplorerSearch != null) {
			// Lists count when non-null and non-empty, wsa and natural only when TRUE, and
			// ExploreUrlBuilder.hasExtraFilters covers the rest. Example: with main filter ordinal
			// 0 and a search holding only wine types the button stays hidden; one added grape id
			// makes it visible.
			if ((!FilterCategory2.TYPE.equals(selectedSuggestionType) && wineExplorerSearch.getWine_types() != null && !wineExplorerSearch.getWine_types().isEmpty()) || (!FilterCategory2.STYLE.equals(selectedSuggestionType) && wineExplorerSearch.getWine_style_ids() != null && !wineExplorerSearch.getWine_style_ids().isEmpty()) || (!FilterCategory2.PAIRING.equals(selectedSuggestionType) && wineExplorerSearch.getFood_pairing_ids() != null && !wineExplorerSearch.getFood_pairing_ids().isEmpty()) || (wineExplorerSearch.getRegion_ids() != null && !wineExplorerSearch.getRegion_ids().isEmpty()) || (wineExplorerSearch.getWine_years() != null && !wineExplorerSearch.getWine_years().isEmpty()) || (wineExplorerSearch.getGrape_ids() != null && !wineExplorerSearch.getGrape_ids().isEmpty()) || (wineExplorerSearch.getCountry_codes() != null && !wineExplorerSearch.getCountry_codes().isEmpty()) || (Boolean.TRUE.equals(wineExplorerSearch.getWsa()) || Boolean.TRUE.equals(wineExplorerSearch.getNatural()) || ExploreUrlBuilder.hasExtraFilters(wineExplorerSearch) || (wineExplorerSearch.getBottle_size_ids() != null && !wineExplorerSearch.getBottle_size_ids().isEmpty()))) {
				this.clearAllView.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void setFacet(FilterCategory2 filterType, Facet facet) {
		// The cache is written on the calling thread; only the badge redraw is moved to the UI
		// thread.
		this.facetsByType.put(filterType, facet);
		// The tabs are enabled by their facets, so the badges are redrawn.
		this.runOnUiThread(() -> this.updateTabBadges(this.tabLayout));
	}

	/**
	 * Each tab gets its count from the search and its enabled state from the facets; this assumes
	 * the tabs match the pager pages one to one, as setupWithViewPager in onCreate makes them.
	 */
	public final void updateTabBadges(TabLayout tl) {
		for(int i = 0; i < tl.getTabCount(); ++i) {
			TabLayout.Tab tab = tl.getTabAt(i);
			FilterCategory2 filterType = this.pagerAdapter.getFilterType(i);
			int count = this.getSelectedNumberOfItems(filterType);
			boolean isEnabled = this.isTabEnabled(i);
			updateTabBadge(count, tab, isEnabled);
		}

	}

	@Override
	public final String[] getFilterNames() {
		return this.searchTerms;
	}

	@Override
	public final ArrayList getSelectedFacets(FilterCategory2 filterType) {
		this.searching = false;
		ArrayList filterOptions = new ArrayList();
		switch(filterType) {
			case TYPE:
				if (this.wineExplorerSearch.getWine_types() != null && !this.wineExplorerSearch.getWine_types().isEmpty()) {
					// Sorts the search's own list in place, so the search keeps that order
					// afterwards.
					Collections.sort(this.wineExplorerSearch.getWine_types(), new WineTypeComparator(5));
					this.addWineTypes(filterOptions, this.wineExplorerSearch.getWine_types());
					// Only a selection gets the show-all row; with no selection every wine type is
					// offered without one.
					filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				} else {
					this.addWineTypes(filterOptions, new ArrayList(Arrays.asList(WineType.values())));
				}
				break;
			case COUNTRY: {
				filterOptions.add(new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_countries)));
				List selectedCountries;
				if (this.wineExplorerSearch.getCountry_codes() != null && !this.wineExplorerSearch.getCountry_codes().isEmpty()) {
					QueryBuilder<Country> countryDaoBuilder = DatabaseHelper.getCountryDao().queryBuilder();
					countryDaoBuilder.where(CountryDao.Properties.Code.in(this.wineExplorerSearch.getCountry_codes()));
					countryDaoBuilder.orderAsc(CountryDao.Properties.Name);
					selectedCountries = countryDaoBuilder.list();
				} else {
					QueryBuilder<Country> countryDaoBuilder = DatabaseHelper.getCountryDao().queryBuilder();
					// A fixed set of seven codes, so the limit of 40 never trims it; rows come in
					// database order, not by name.
					countryDaoBuilder.where(CountryDao.Properties.Code.in("us", "za", "es", "pt", "it", "fr", "de"));
					countryDaoBuilder.limit(40);
					selectedCountries = countryDaoBuilder.list();
				}

				addCountries(filterOptions, FilterCategory2.COUNTRY, selectedCountries);
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			}
			case GRAPE: {
				filterOptions.add(new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_grapes)));
				List selectedGrapes;
				if (this.wineExplorerSearch.getGrape_ids() != null && !this.wineExplorerSearch.getGrape_ids().isEmpty()) {
					QueryBuilder<Grape> grapeDaoBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
					grapeDaoBuilder.where(GrapeDao.Properties.Id.in(this.wineExplorerSearch.getGrape_ids()));
					grapeDaoBuilder.orderAsc(GrapeDao.Properties.Name);
					selectedGrapes = grapeDaoBuilder.list();
				} else {
					WineType wineType;
					// Red takes precedence when both flags are set; with neither, a mixed list of
					// five ids is used.
					if (this.redSelected) {
						wineType = WineType.RED;
					} else if (this.whiteSelected) {
						wineType = WineType.WHITE;
					} else {
						wineType = null;
					}

					List grapeIds;
					if (WineType.RED.equals(wineType)) {
						grapeIds = new ArrayList(Arrays.asList(Long.valueOf(2L), Long.valueOf(10L), Long.valueOf(14L), Long.valueOf(1L)));
					} else if (WineType.WHITE.equals(wineType)) {
						grapeIds = new ArrayList(Arrays.asList(Long.valueOf(5L), Long.valueOf(17L), Long.valueOf(15L), Long.valueOf(34L)));
					} else {
						grapeIds = new ArrayList(Arrays.asList(Long.valueOf(2L), Long.valueOf(10L), Long.valueOf(5L), Long.valueOf(14L), Long.valueOf(17L)));
					}

					// Each id is loaded one by one and missing rows are skipped, so the list can
					// come out shorter than the id list.
					ArrayList grapes = new ArrayList(grapeIds.size());
					selectedGrapes = grapes;
					for (Object grapeId : grapeIds) {
						Grape grape = DatabaseHelper.getGrapeDao().load((Long)grapeId);
						if (grape != null) {
							grapes.add(grape);
						}
					}
				}

				addGrapes(filterOptions, filterType, selectedGrapes, null, null);
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			}
			case STYLE: {
				filterOptions.add(new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_regional_styles)));
				List selectedStyles;
				if (this.wineExplorerSearch.getWine_style_ids() != null && !this.wineExplorerSearch.getWine_style_ids().isEmpty()) {
					QueryBuilder<WineStyle> wineStyleDaoBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
					wineStyleDaoBuilder.where(WineStyleDao.Properties.Id.in(this.wineExplorerSearch.getWine_style_ids()));
					wineStyleDaoBuilder.orderAsc(WineStyleDao.Properties.Name);
					selectedStyles = wineStyleDaoBuilder.list();
				} else {
					// Default styles are loaded by id in the order getDefaultStyleIds gives,
					// skipping ids with no row.
					List styleIds = ExploreUrlBuilder.getDefaultStyleIds();
					ArrayList styles = new ArrayList(styleIds.size());
					for (Object styleId : styleIds) {
						WineStyle wineStyle = DatabaseHelper.getWineStyleDao().load((Long)styleId);
						if (wineStyle != null) {
							styles.add(wineStyle);
						}
					}
					selectedStyles = styles;
				}

				addWineStyles(filterOptions, FilterCategory2.STYLE, selectedStyles);
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			}
			case REGION: {
				filterOptions.add(new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_regions)));
				List selectedRegions;
				if (this.wineExplorerSearch.getRegion_ids() != null && !this.wineExplorerSearch.getRegion_ids().isEmpty()) {
					QueryBuilder<Region> regionDaoBuilder = DatabaseHelper.getRegionDao().queryBuilder();
					regionDaoBuilder.where(RegionDao.Properties.Id.in(this.wineExplorerSearch.getRegion_ids()));
					regionDaoBuilder.orderAsc(RegionDao.Properties.Name);
					selectedRegions = regionDaoBuilder.list();
				} else {
					ArrayList regionIds = new ArrayList();
					ArrayList defaultRegions = new ArrayList(regionIds.size());
					for (Object regionId : regionIds) {
						Region region = DatabaseHelper.getRegionDao().load((Long)regionId);
						if (region != null) {
							defaultRegions.add(region);
						}
					}
					selectedRegions = defaultRegions;
				}

				addRegions(filterOptions, FilterCategory2.REGION, selectedRegions);
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			}
			case BOTTLE_SIZE: {
				FilterCategory2 bottleSizeType = FilterCategory2.BOTTLE_SIZE;
				// As with wine types, only a selection gets the show-all row; the default bottle
				// sizes are listed without one.
				if (this.wineExplorerSearch.getBottle_size_ids() != null && !this.wineExplorerSearch.getBottle_size_ids().isEmpty()) {
					QueryBuilder<Volume> volumeDaoBuilder = DatabaseHelper.getVolumeDao().queryBuilder();
					volumeDaoBuilder.where(VolumeDao.Properties.Id.in(this.wineExplorerSearch.getBottle_size_ids()));
					addVolumes(filterOptions, bottleSizeType, volumeDaoBuilder.list());
					filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				} else {
					ArrayList volumeIds = ExploreUrlBuilder.getDefaultBottleSizeIds();
					ArrayList defaultVolumes = new ArrayList(volumeIds.size());
					for (Object volumeId : volumeIds) {
						Volume volume = DatabaseHelper.getVolumeDao().load((Long)volumeId);
						if (volume != null) {
							defaultVolumes.add(volume);
						}
					}

					addVolumes(filterOptions, bottleSizeType, defaultVolumes);
				}
				break;
			}
			case VINTAGE:
				filterOptions.add(new FilterSelectActivity.FilterOption(1, filterType, null, this.getString(R.string.search_vintages)));
				if (this.wineExplorerSearch.getWine_years() != null && !this.wineExplorerSearch.getWine_years().isEmpty()) {
					// Chosen years are sorted in place with IntegerComparator(1). Without a
					// selection the list runs from the current year down to 2000 inclusive, which
					// for a year Y gives Y-1999 chips.
					Collections.sort(this.wineExplorerSearch.getWine_years(), new IntegerComparator(1));
					for (Integer year : this.wineExplorerSearch.getWine_years()) {
						filterOptions.add(new FilterSelectActivity.FilterOption(3, filterType, year, Integer.toString(year.intValue())));
					}
				} else {
					int year = Calendar.getInstance().get(Calendar.YEAR);
					do {
						filterOptions.add(new FilterSelectActivity.FilterOption(3, filterType, year, Integer.toString(year)));
					} while(--year >= 2000);
				}

				// Vintages always end with a show-all row, selection or not.
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			case PAIRING: {
				// Pairings get no header row. Without a selection seven fixed ids are loaded one
				// by one, skipping missing rows.
				List selectedFoods;
				if (this.wineExplorerSearch.getFood_pairing_ids() != null && !this.wineExplorerSearch.getFood_pairing_ids().isEmpty()) {
					QueryBuilder<Food> foodDaoBuilder = DatabaseHelper.getFoodDao().queryBuilder();
					foodDaoBuilder.where(FoodDao.Properties.Id.in(this.wineExplorerSearch.getFood_pairing_ids()));
					foodDaoBuilder.orderAsc(FoodDao.Properties.Name);
					selectedFoods = foodDaoBuilder.list();
				} else {
					ArrayList foodIds = new ArrayList(Arrays.asList(Long.valueOf(4L), Long.valueOf(12L), Long.valueOf(8L), Long.valueOf(19L), Long.valueOf(20L), Long.valueOf(5L), Long.valueOf(10L)));
					ArrayList foods = new ArrayList(foodIds.size());
					selectedFoods = foods;
					for (Object foodId : foodIds) {
						Food food = DatabaseHelper.getFoodDao().load((Long)foodId);
						if (food != null) {
							foods.add(food);
						}
					}
				}

				addFoods(filterOptions, filterType, selectedFoods, null);
				filterOptions.add(new FilterSelectActivity.FilterOption(4, filterType, null, null));
				break;
			}
			default:
				break;
		}

		return filterOptions;
	}

	@Override
	public final void onFiltersChanged() {
		// "input_method" is Context.INPUT_METHOD_SERVICE and flag 2 is HIDE_NOT_ALWAYS. With no
		// focused view getCurrentFocus returns null, and the resulting exception is swallowed, so
		// the call never throws.
		try {
			((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
		} catch (Exception e) {
		}

	}

	@Override
	public final boolean hasPendingChanges() {
		return this.searching;
	}

	@Override
	public final Float getPriceValue(FilterSelectActivity.FilterOption filterOption) {
		FilterCategory2 filterType = filterOption.filterType;
		Float price = null;
		if (filterType != null) {
			Object data = filterOption.data;
			switch(filterType) {
				case COUNTRY:
					String code = ((Country)data).getCode();
					if (this.ratingsByCountry.containsKey(code)) {
						price = (Float)this.ratingsByCountry.get(code);
					}
					break;
				case GRAPE:
					Long grapeId = ((Grape)data).getId();
					return this.ratingsByGrape.containsKey(grapeId) ? (Float)this.ratingsByGrape.get(grapeId) : price;
				case STYLE:
					Long styleId = ((WineStyle)data).getId();
					return this.ratingsByStyle.containsKey(styleId) ? (Float)this.ratingsByStyle.get(styleId) : price;
				case REGION:
					Long regionId = ((Region)data).getId();
					return this.ratingsByRegion.containsKey(regionId) ? (Float)this.ratingsByRegion.get(regionId) : price;
				default:
					break;
			}
		}

		return price;
	}

	@Override
	public final WineExplorerSearch getSearch() {
		return this.wineExplorerSearch;
	}

	@Override
	public final int getSelectedNumberOfItems(FilterCategory2 filterType) {
		if (filterType != null) {
			switch(filterType.ordinal()) {
				case 0:
					return this.wineExplorerSearch.getWine_types() == null ? 0 : this.wineExplorerSearch.getWine_types().size();
				case 1:
					return this.wineExplorerSearch.getCountry_codes() == null ? 0 : this.wineExplorerSearch.getCountry_codes().size();
				case 2:
					return this.wineExplorerSearch.getGrape_ids() == null ? 0 : this.wineExplorerSearch.getGrape_ids().size();
				case 3:
					return this.wineExplorerSearch.getWine_style_ids() == null ? 0 : this.wineExplorerSearch.getWine_style_ids().size();
				case 4:
					int tasteCount = this.wineExplorerSearch.getAcidity() != null ? 1 : 0;
					tasteCount += this.wineExplorerSearch.getFizziness() != null ? 1 : 0;
					tasteCount += this.wineExplorerSearch.getIntensity() != null ? 1 : 0;
					tasteCount += this.wineExplorerSearch.getSweetness() != null ? 1 : 0;
					tasteCount += this.wineExplorerSearch.getTannin() != null ? 1 : 0;
					return tasteCount;
				case 5:
					return this.wineExplorerSearch.getRegion_ids() == null ? 0 : this.wineExplorerSearch.getRegion_ids().size();
				case 6:
					return this.wineExplorerSearch.getBottle_size_ids() == null ? 0 : this.wineExplorerSearch.getBottle_size_ids().size();
				case 8:
					int specialCount = Boolean.TRUE.equals(this.wineExplorerSearch.getWsa()) ? 1 : 0;
					specialCount += Boolean.TRUE.equals(this.wineExplorerSearch.getNatural()) ? 1 : 0;
					return specialCount;
				case 9:
					return this.wineExplorerSearch.getWine_years() == null ? 0 : this.wineExplorerSearch.getWine_years().size();
				case 10:
					return this.wineExplorerSearch.getFood_pairing_ids() == null ? 0 : this.wineExplorerSearch.getFood_pairing_ids().size();
				default:
					break;
			}
		}

		return 0;
	}

	@Override
	public final void onClick(View view, FilterCategory2 filterType) {
		this.onFiltersChanged();
		this.typeFragment = new FilterTypeFragment();
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_container, this.typeFragment, (String)null);
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_filter_select);
		// 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and -1 is opaque white in ARGB, giving dark
		// status icons on a white bar.
		this.getWindow().getDecorView().setSystemUiVisibility(8192);
		this.getWindow().setStatusBarColor(-1);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			ArrayList list;
			// A serialized we_search is taken as it is; otherwise the search is built field by
			// field below, and only that path makes sure every list is non-null.
			if (extras.containsKey("we_search")) {
				this.wineExplorerSearch = (WineExplorerSearch)extras.getSerializable("we_search");
			} else {
				// Each list comes from its extra when present and becomes a new empty list if it
				// is still null; scalar filters become null when their extra is absent.
				WineExplorerSearch search = PriceRangeProvider.createSearch();
				if (extras.containsKey("types")) {
					list = (ArrayList)extras.getSerializable("types");
					search.setWine_types(list);
				}

				if (search.getWine_types() == null) {
					list = new ArrayList();
					search.setWine_types(list);
				}

				if (extras.containsKey("styles")) {
					list = (ArrayList)extras.getSerializable("styles");
					search.setWine_style_ids(list);
				}

				if (search.getWine_style_ids() == null) {
					list = new ArrayList();
					search.setWine_style_ids(list);
				}

				if (extras.containsKey("regions")) {
					list = (ArrayList)extras.getSerializable("regions");
					search.setRegion_ids(list);
				}

				if (search.getRegion_ids() == null) {
					list = new ArrayList();
					search.setRegion_ids(list);
				}

				if (extras.containsKey("countries")) {
					list = (ArrayList)extras.getSerializable("countries");
					search.setCountry_codes(list);
				}

				if (search.getCountry_codes() == null) {
					list = new ArrayList();
					search.setCountry_codes(list);
				}

				if (extras.containsKey("grapes")) {
					list = (ArrayList)extras.getSerializable("grapes");
					search.setGrape_ids(list);
				}

				if (search.getGrape_ids() == null) {
					list = new ArrayList();
					search.setGrape_ids(list);
				}

				if (extras.containsKey("foods")) {
					list = (ArrayList)extras.getSerializable("foods");
					search.setFood_pairing_ids(list);
				}

				if (search.getFood_pairing_ids() == null) {
					list = new ArrayList();
					search.setFood_pairing_ids(list);
				}

				if (extras.containsKey("wine_years")) {
					list = (ArrayList)extras.getSerializable("wine_years");
					search.setWine_years(list);
				}

				if (search.getWine_years() == null) {
					list = new ArrayList();
					search.setWine_years(list);
				}

				if (extras.containsKey("wsa")) {
					search.setWsa((Boolean)extras.getSerializable("wsa"));
				} else {
					search.setWsa((Boolean)null);
				}

				if (extras.containsKey("wsa_year")) {
					search.setWsa_year((Integer)extras.getSerializable("wsa_year"));
				} else {
					search.setWsa_year((Integer)null);
				}

				if (extras.containsKey("natural")) {
					search.setNatural((Boolean)extras.getSerializable("natural"));
				} else {
					search.setNatural((Boolean)null);
				}

				if (extras.containsKey("bottle_size_ids")) {
					list = (ArrayList)extras.getSerializable("bottle_size_ids");
					search.setBottle_size_ids(list);
				}

				if (search.getBottle_size_ids() == null) {
					list = new ArrayList();
					search.setBottle_size_ids(list);
				}

				if (extras.containsKey("min_rating")) {
					search.setAverage_rating(extras.getFloat("min_rating", 0.0F));
				} else {
					search.setAverage_rating((Float)null);
				}

				if (extras.containsKey("price_min")) {
					search.setPrice_range_minimum(extras.getFloat("price_min", 0.0F));
				} else {
					search.setPrice_range_minimum((Float)null);
				}

				if (extras.containsKey("price_max")) {
					// The Float.MAX_VALUE default applies only when price_max is present but holds
					// something other than a float.
					search.setPrice_range_maximum(extras.getFloat("price_max", Float.MAX_VALUE));
				} else {
					search.setPrice_range_maximum((Float)null);
				}

				this.wineExplorerSearch = search;
			}

			if (extras.containsKey("main_filter")) {
				this.mainFilter = (SuggestionType)extras.getSerializable("main_filter");
				// redSelected and whiteSelected pick the default grapes shown in
				// getSelectedFacets.
				if (SuggestionType.TYPE.equals(this.mainFilter) && this.wineExplorerSearch != null && this.wineExplorerSearch.getWine_types() != null) {
					Iterator types = this.wineExplorerSearch.getWine_types().iterator();

					while(types.hasNext()) {
						WineType wineType = (WineType)types.next();
						if (WineType.RED.equals(wineType)) {
							this.redSelected = true;
						} else if (WineType.WHITE.equals(wineType)) {
							this.whiteSelected = true;
						}
					}
				}
			}

			if (extras.containsKey("ARG_EXPLORE_REQUEST_MODEL")) {
				this.exploreRequestModel = (SearchParams)extras.getSerializable("ARG_EXPLORE_REQUEST_MODEL");
			}

			if (extras.containsKey("merchant_id")) {
				this.merchantId = extras.getLong("merchant_id");
			}

			if (extras.containsKey("ARG_RESULT_COUNT")) {
				this.resultCount = extras.getInt("ARG_RESULT_COUNT");
			}

			// Passed on to the pager fragments and to getFacetForType.
			boolean isNewDefaultSorting = extras.getBoolean("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", false);
			this.newDefaultSorting = isNewDefaultSorting;
			this.clearAllView = this.findViewById(R.id.clear_all);
			this.doneView = this.findViewById(R.id.done);
			this.footerView = this.findViewById(R.id.footer);
			this.clearAllView.setOnClickListener(v -> this.clearFilters());
			// Needs both the search built above and clearAllView found just before.
			this.updateClearAllVisibility();
			// The filters apply as they are picked, so done only closes the screen.
			this.doneView.setOnClickListener(v -> this.supportFinishAfterTransition());
			this.firstLaunch2 = true;
			// A tap on the dimmed area around the sheet closes it.
			this.findViewById(R.id.clickable_view).setOnClickListener(v -> this.supportFinishAfterTransition());
			this.findViewById(R.id.clickable_view_2).setOnClickListener(v -> this.supportFinishAfterTransition());

			// average rating of the user's own reviews per wine style
			String reviewId = UserVintageDao.Properties.Review_id.columnName;
			String styleId = WineStyleDao.Properties.Id.columnName;
			String styleJoin = " from USER_VINTAGE UV  JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + reviewId + " JOIN VINTAGE b ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = b." + VintageDao.Properties.Id.columnName + " JOIN WINE c ON b." + VintageDao.Properties.Wine_id.columnName + " = c." + WineDao.Properties.Id.columnName + " JOIN WINE_STYLE d ON c." + WineDao.Properties.Style_id.columnName + " = d." + styleId + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId();
			// User vintages without a review id and reviews rated 0.0 are left out; each result
			// row holds a style id and its average rating.
			String styleQuery = "select d." + styleId + ", AVG(RATING) " + styleJoin + " AND " + reviewId + " IS NOT NULL AND " + reviewId + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName + " FROM REVIEW WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY d." + styleId;
			Cursor cursor = null;

			try {
				// Any failure is swallowed, leaving ratingsByStyle partly or fully empty;
				// getPriceValue then returns null for those styles.
				cursor = DatabaseHelper.getInstance().database.rawQuery(styleQuery, (String[])null);
				if (cursor != null) {
					while(cursor.moveToNext()) {
						long id = cursor.getLong(0);
						float avg = cursor.getFloat(1);
						this.ratingsByStyle.put(id, avg);
					}

					cursor.close();
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}

			// average rating of the user's own reviews per region
			String regionId = RegionDao.Properties.Id.columnName;
			String regionJoin = " from USER_VINTAGE UV  JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + reviewId + " JOIN VINTAGE b ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = b." + VintageDao.Properties.Id.columnName + " JOIN WINE c ON b." + VintageDao.Properties.Wine_id.columnName + " = c." + WineDao.Properties.Id.columnName + " JOIN REGION d ON c." + WineDao.Properties.Region_id.columnName + " = d." + regionId + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId();
			// Same filters as the style query, grouped by region id; failures leave
			// ratingsByRegion partly or fully empty.
			String regionQuery = "select d." + regionId + ", AVG(RATING) " + regionJoin + " AND " + reviewId + " IS NOT NULL AND " + reviewId + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName + " FROM REVIEW WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY d." + regionId;
			cursor = null;

			try {
				cursor = DatabaseHelper.getInstance().database.rawQuery(regionQuery, (String[])null);
				if (cursor != null) {
					while(cursor.moveToNext()) {
						long regionIdLong = cursor.getLong(0);
						float avg = cursor.getFloat(1);
						this.ratingsByRegion.put(regionIdLong, avg);
					}

					cursor.close();
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}

			// average rating of the user's own reviews per country, taken from corrections, the wine's region, the winery's region or the light winery
			String countryQuery = " ( SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", IFNULL( C." + CorrectionsDao.Properties.Country.columnName + ", R." + RegionDao.Properties.Country.columnName + ") AS COUNTRY , UV." + UserVintageDao.Properties.Review_id.columnName + ", RV." + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName + " JOIN VINTAGE V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + " JOIN WINE W  ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName + " LEFT JOIN REGION R  ON R." + RegionDao.Properties.Id.columnName + " = W." + WineDao.Properties.Region_id.columnName + " LEFT JOIN CORRECTIONS C  ON C." + CorrectionsDao.Properties.UserVintageId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName + " AND C." + CorrectionsDao.Properties.Country.columnName + " != ''  WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " UNION  SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", R." + RegionDao.Properties.Country.columnName + ", UV." + UserVintageDao.Properties.Review_id.columnName + ", RV." + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName + " JOIN VINTAGE V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + " JOIN WINE W  ON W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName + " JOIN WINERY WR  ON WR." + WineryDao.Properties.Id.columnName + " = W." + WineDao.Properties.Winery_id.columnName + " LEFT JOIN REGION R  ON R." + RegionDao.Properties.Id.columnName + " = WR." + WineryDao.Properties.Region_id.columnName + " WHERE W." + WineDao.Properties.Region_id.columnName + " == ''  AND WR." + WineryDao.Properties.Region_id.columnName + " != ''  AND UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " UNION  SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", LW." + LightWineryDao.Properties.Country.columnName + ", UV." + UserVintageDao.Properties.Review_id.columnName + ", RV." + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV  JOIN REVIEW RV ON RV." + ReviewDao.Properties.Local_id.columnName + " = UV." + UserVintageDao.Properties.Review_id.columnName + " JOIN VINTAGE V  ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName + " JOIN LIGHT_WINERY LW  ON LW." + LightWineryDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " ) ";
			// In the first branch IFNULL prefers a correction's non-empty country over the
			// region's country. The second covers wines with an empty region id through the
			// winery's region, and the third joins LIGHT_WINERY on the vintage's wine id. UNION
			// drops identical rows; the outer query drops null or empty countries and zero-rated
			// reviews, then averages per country code.
			countryQuery = "SELECT COUNTRY, AVG(RATING) FROM " + countryQuery + " WHERE COUNTRY IS NOT NULL AND COUNTRY <> ''  AND " + UserVintageDao.Properties.Review_id.columnName + " IS NOT NULL AND " + UserVintageDao.Properties.Review_id.columnName + " NOT IN ( SELECT " + ReviewDao.Properties.Local_id.columnName + " FROM REVIEW WHERE " + ReviewDao.Properties.Rating.columnName + " = 0.0 ) GROUP BY COUNTRY ";
			cursor = null;

			try {
				cursor = DatabaseHelper.getInstance().database.rawQuery(countryQuery, (String[])null);
				if (cursor != null) {
					while(cursor.moveToNext()) {
						String c = cursor.getString(0);
						float avg = cursor.getFloat(1);
						this.ratingsByCountry.put(c, avg);
					}

					cursor.close();
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}

			// average rating of the user's own reviews per grape, preferring corrected grapes
			String grapesQuery = "(SELECT UV." + UserVintageDao.Properties.Local_id.columnName + ", CASE WHEN GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " IS NOT NULL THEN GC." + GrapeDao.Properties.Name.columnName + " ELSE G." + GrapeDao.Properties.Name.columnName + " END AS NAME" + ", CASE WHEN GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " IS NOT NULL THEN GC." + GrapeDao.Properties.Id.columnName + " ELSE G." + GrapeDao.Properties.Id.columnName + " END AS ID" + ", REV." + ReviewDao.Properties.Rating.columnName + " FROM USER_VINTAGE UV " + "JOIN VINTAGE V ON UV." + UserVintageDao.Properties.Vintage_id.columnName + " = V." + VintageDao.Properties.Id.columnName + " JOIN REVIEW REV ON UV." + UserVintageDao.Properties.Review_id.columnName + " = REV." + ReviewDao.Properties.Local_id.columnName + " AND REV." + ReviewDao.Properties.Rating.columnName + " != 0.0 " + "JOIN WINE W ON V." + VintageDao.Properties.Wine_id.columnName + " = W." + WineDao.Properties.Id.columnName + " LEFT JOIN GRAPE_TO_WINE GTW ON W." + WineDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.WineId.columnName + " LEFT JOIN GRAPE G ON G." + GrapeDao.Properties.Id.columnName + " = GTW." + GrapeToWineDao.Properties.GrapeId.columnName + " " + "LEFT JOIN GRAPE_TO_CORRECTIONS GTC ON GTC." + GrapeToCorrectionsDao.Properties.CorrectionsId.columnName + " = UV." + UserVintageDao.Properties.Local_id.columnName + " " + "LEFT JOIN GRAPE GC ON GC." + GrapeDao.Properties.Id.columnName + " = GTC." + GrapeToCorrectionsDao.Properties.GrapeId.columnName + " WHERE UV." + UserVintageDao.Properties.User_id.columnName + " = " + CoreApplication.getCurrentUserId() + " )" + " WHERE " + GrapeDao.Properties.Id.columnName + " IS NOT NULL";
			// The inner query takes the corrected grape when a GRAPE_TO_CORRECTIONS row matches
			// the user vintage's local id, otherwise the wine's own grapes, and zero ratings are
			// dropped in the review join. Rows without an id are removed, then ratings are
			// averaged per grape id; a wine with several grapes adds its rating to each of them.
			grapesQuery = "SELECT " + GrapeDao.Properties.Id.columnName + ", AVG(RATING) FROM " + grapesQuery + " GROUP BY " + GrapeDao.Properties.Id.columnName;
			cursor = null;

			try {
				cursor = DatabaseHelper.getInstance().database.rawQuery(grapesQuery, (String[])null);
				if (cursor != null) {
					while(cursor.moveToNext()) {
						long id = cursor.getLong(0);
						float avg = cursor.getFloat(1);
						this.ratingsByGrape.put(id, avg);
					}

					cursor.close();
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}

			}

			// Must be filled before setAdapter, because getCount and createFragment read
			// filterTypes.
			this.filterTypes.addAll(PriceRangeProvider.getFilterTypes(this.mainFilter, this.merchantId != 0L));
			this.tabLayout = this.findViewById(R.id.filter_buttons);
			this.viewPager = this.findViewById(R.id.wrapping_view_pager);
			this.viewPager.setAnimationDuration(250L);
			this.pagerAdapter = new FilterPagerAdapter(this.getSupportFragmentManager(), this);
			this.viewPager.setAdapter(this.pagerAdapter);
			// setupWithViewPager makes one tab per page, titled by getPageTitle; the loop below
			// gives each tab a custom view, a badge and an icon.
			this.tabLayout.setupWithViewPager(this.viewPager);
			TabLayout tabs = this.tabLayout;

			for(int idx = 0; idx < tabs.getTabCount(); ++idx) {
				TabLayout.Tab tab = tabs.getTabAt(idx);
				tab.setCustomView(R.layout.filter_tab_item2);
				updateTabBadge(this.getSelectedNumberOfItems(this.pagerAdapter.getFilterType(idx)), tab, this.isTabEnabled(idx));

				int iconRes;
				// The icon is picked by category ordinal; an unknown ordinal gets -1.
				switch(this.pagerAdapter.getFilterType(idx).ordinal()) {
					case 0:
						iconRes = com.soltator.views.R.drawable.filter_type;
						break;
					case 1:
						iconRes = com.soltator.views.R.drawable.filter_country;
						break;
					case 2:
						iconRes = com.soltator.views.R.drawable.filter_grape;
						break;
					case 3:
						iconRes = com.soltator.views.R.drawable.filter_style;
						break;
					case 4:
						iconRes = com.soltator.views.R.drawable.filter_taste;
						break;
					case 5:
						iconRes = com.soltator.views.R.drawable.filter_region;
						break;
					case 6:
						iconRes = com.soltator.views.R.drawable.filter_bottle_size;
						break;
					case 7:
						iconRes = com.soltator.views.R.drawable.filter_merchant;
						break;
					case 8:
						iconRes = com.soltator.views.R.drawable.filter_special;
						break;
					case 9:
						iconRes = com.soltator.views.R.drawable.filter_vintage;
						break;
					case 10:
						iconRes = com.soltator.views.R.drawable.filter_pairing;
						break;
					default:
						iconRes = -1;
						break;
				}

				tab.setIcon(iconRes);
			}

			// An optional category to open on: the tab at its index in filterTypes is selected.
			FilterCategory2 preSelectedTab = (FilterCategory2)this.getIntent().getSerializableExtra("ARG_SELECTED_FILTER_TYPE");
			if (preSelectedTab != null) {
				this.tabLayout.getTabAt(this.filterTypes.indexOf(preSelectedTab)).select();
			}

			this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					// State 2 is SCROLL_STATE_SETTLING and 0 is SCROLL_STATE_IDLE, so badges
					// refresh when a swipe settles or stops, while every scroll step and every
					// page selection hides the keyboard.
					if (state == 2 || state == 0) {
						FilterSelectActivity.this.updateTabBadges(FilterSelectActivity.this.tabLayout);
					}

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					FilterSelectActivity.this.onFiltersChanged();
				}

				@Override
				public void onPageSelected(int position) {
					FilterSelectActivity.this.onFiltersChanged();
				}
			});
			// 48 is Gravity.TOP and Fade(1) is Fade.IN. With ordering 1 (ORDERING_SEQUENTIAL) the
			// pager first slides down from the top after a 250 ms delay, then the footer fades in,
			// each over 250 ms. The shared-element enter transition gets a SlideDelayListener
			// holding the slide.
			Slide slideTransition = new Slide(48);
			slideTransition.addTarget(this.viewPager).setInterpolator(new AccelerateInterpolator()).setDuration(250L).setStartDelay(250L);
			Transition fadeTransition = new Fade(1);
			fadeTransition.addTarget(this.footerView).setInterpolator(new AccelerateInterpolator()).setDuration(250L);
			TransitionSet result = new TransitionSet();
			result.addTransition(slideTransition);
			result.addTransition(fadeTransition);
			result.setOrdering(1);
			this.getWindow().setEnterTransition(result);
			Transition sharedEnter = this.getWindow().getSharedElementEnterTransition();
			sharedEnter.addListener(new SlideDelayListener(sharedEnter, slideTransition));
			return;
		}

		this.supportFinishAfterTransition();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResultCountEvent resultCountEvent) {
		// Keeps the latest result count for getActiveFilterCount.
		this.resultCount = resultCountEvent.count;
	}

	@Override
	public final void onPause() {
		// Unregistering on pause and registering on resume means the sticky FacetsParams event is
		// delivered again on every resume.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public final ArrayList getFacetList(FilterCategory2 filterType) {
		return this.loadFilterItems(filterType, true);
	}

	@Override
	public final int getActiveFilterCount() {
		return this.resultCount;
	}

	/**
	 * A value of a category was picked or dropped in its list: the tab badges and "clear all"
	 * follow the search at once.
	 */
	@Override
	public final void onFilterValueChanged(FilterCategory2 filterType) {
		this.updateTabBadges(this.tabLayout);
		this.updateClearAllVisibility();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ExploreUrlBuilder.SearchChangedEvent searchChangedEvent) {
		// Also runs for the event posted by clearFilters.
		this.updateTabBadges(this.tabLayout);
		this.updateClearAllVisibility();
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FacetsParams facetsParams) {
		// Stores facets and flag. When unfiltered it returns here, leaving the cache and the
		// badges as they were. When filtered, each supported category without chosen values gets
		// its facet cached, so categories that have values keep any earlier entry. The visible
		// fragment refreshes only when its own category has no values.
		this.facets = facetsParams.facets;
		this.isFiltered = facetsParams.flag;
		if (!this.isFiltered) {
			return;
		}

		for (Object type : this.filterTypes) {
			FilterCategory2 filterType = (FilterCategory2)type;
			if (AppHelpers2.isSupportedFacet(filterType) && !AppHelpers2.hasFacetValues(filterType, this.wineExplorerSearch)) {
				this.facetsByType.put(filterType, AppHelpers2.getFacetForType(filterType, this.facets, this.newDefaultSorting));
			}
		}

		FilterTypeFragment currentFragment = this.pagerAdapter.currentFragment;
		if (currentFragment != null && !AppHelpers2.hasFacetValues(currentFragment.filterType, currentFragment.wineExplorerSearch)) {
			FilterTypeFragment fragment = this.pagerAdapter.currentFragment;
			if (fragment != null) {
				fragment.refreshContent();
			}
		}

		this.updateTabBadges(this.tabLayout);
	}

	/**
	 * Pages follow filterTypes; currentFragment is whatever ViewPager last passed to
	 * setPrimaryItem.
	 */
	public final class FilterPagerAdapter extends BaseFragmentPagerAdapter {
		public FilterTypeFragment currentFragment;
		public final Context context;

		public FilterPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		/**
		 * Reads the category back from the arguments of a newly built fragment, so it always
		 * agrees with createFragment's mapping.
		 */
		public final FilterCategory2 getFilterType(int position) {
			return (FilterCategory2)this.createFragment(position).getArguments().getSerializable("filter_type");
		}

		@Override
		public final FilterTypeFragment createFragment(int position) {
			FilterSelectActivity activity = FilterSelectActivity.this;
			int ordinal = ((FilterCategory2)activity.filterTypes.get(position)).ordinal();
			Bundle bundle;
			switch(ordinal) {
				case 4:
					FilterCategory2 tasteType = (FilterCategory2)activity.filterTypes.get(position);
					bundle = new Bundle();
					bundle.putSerializable("filter_type", tasteType);
					bundle.putLong("merchant_id", activity.merchantId);
					bundle.putSerializable("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", activity.newDefaultSorting);
					TasteFragment tasteFragment = new TasteFragment();
					tasteFragment.setArguments(bundle);
					return tasteFragment;
				case 7:
					bundle = new Bundle();
					bundle.putSerializable("filter_type", FilterCategory2.MERCHANT);
					FilterMerchantFragment merchantFragment = new FilterMerchantFragment();
					merchantFragment.setArguments(bundle);
					return merchantFragment;
				case 8:
					FilterCategory2 specialType = (FilterCategory2)activity.filterTypes.get(position);
					bundle = new Bundle();
					bundle.putSerializable("filter_type", specialType);
					FilterSpecialFragment specialFragment = new FilterSpecialFragment();
					specialFragment.setArguments(bundle);
					return specialFragment;
				default:
					FilterCategory2 filterType = (FilterCategory2)activity.filterTypes.get(position);
					bundle = new Bundle();
					bundle.putSerializable("filter_type", filterType);
					bundle.putSerializable("explore request model", activity.exploreRequestModel);
					bundle.putSerializable("ARG_IS_NEW_DEFAULT_SORTING_BEST_PICKS", activity.newDefaultSorting);
					FilterTypeFragment typeFragment2 = new FilterTypeFragment();
					typeFragment2.setArguments(bundle);
					return typeFragment2;
			}
		}

		@Override
		public final int getCount() {
			return FilterSelectActivity.this.filterTypes.size();
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// The label resource for the tab's category comes from ExploreUrlBuilder.
			int resId = ExploreUrlBuilder.getLabelRes(this.getFilterType(position));
			return androidx.appcompat.widget.j_2.F(this.context, resId);
		}

		@Override
		public final void setPrimaryItem(ViewGroup container, int position, Object object) {
			this.currentFragment = (FilterTypeFragment)object;
			FilterSelectActivity activity = FilterSelectActivity.this;
			if (activity.currentPosition != position) {
				activity.currentPosition = position;
				FilterTypeFragment fragment = activity.pagerAdapter.currentFragment;
				if (fragment != null) {
					fragment.showFacets = false;
				}

				if (fragment != null) {
					fragment.refreshContent();
				}
			}

			activity.viewPager.post(() -> {
				super.setPrimaryItem(container, position, object);
			});
		}
	}

	/**
	 * One row of a filter list. Types 1 to 5 select the search, header, chip, show-all and
	 * no-results layouts; type 0 throws a NullPointerException, and any other value leaves
	 * layoutRes at 0.
	 */
	public static final class FilterOption {
		public Drawable icon;
		public String countryCode;
		public Integer iconRes;
		public Integer whiteIconRes;
		/**
		 * A random long per instance, not derived from the data, so two rows for the same entity
		 * get different ids.
		 */
		public final long id = FilterSelectActivity.random.nextLong();
		public int layoutRes;
		public final FilterCategory2 filterType;
		/**
		 * The entity for chips, an Integer year for vintages, the list of hidden chips for a style
		 * or region show-all row, or null.
		 */
		public final Object data;
		public final String title;

		public FilterOption(int type, FilterCategory2 filterType, Object data, String title) {
			if (type == 0) {
				throw null;
			}

			int layoutIndex = type - 1;
			if (layoutIndex != 0) {
				if (layoutIndex != 1) {
					if (layoutIndex != 2) {
						if (layoutIndex != 3) {
							if (layoutIndex == 4) {
								this.layoutRes = R.layout.filter_no_wines_made_the_cut_item;
							}
						} else {
							this.layoutRes = R.layout.filter_show_all_item;
						}
					} else {
						this.layoutRes = R.layout.filter_chip_item;
					}
				} else {
					this.layoutRes = R.layout.filter_header_item;
				}
			} else {
				this.layoutRes = R.layout.filter_search_item;
			}

			this.filterType = filterType;
			this.data = data;
			this.title = title;
		}
	}
}
