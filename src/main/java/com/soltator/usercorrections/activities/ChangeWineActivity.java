/*
 * Lets the user move a stored user vintage to another wine and year from a winery's list, with
 * that winery's other wines grouped into wine-type tabs. onCreate resolves the user vintage and
 * winery id from intent extras. It then builds the header, year picker and pager, and fills the
 * tabs from the local database before onStart queues a background WineryWinesJob. Each
 * WineryWinesLoadedEvent for the current winery rebuilds wineTypes and wineTypeCount, which the
 * inner pager adapter reads for pages and titles, so both must be set before notifyDataSetChanged.
 * Picking a vintage opens a confirmation screen with the year held in selectedYear, and picking
 * another winery comes back through onActivityResult, which runs the same refresh.
 */
package com.soltator.usercorrections.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.jobs.WineryWinesJob;

import app.holders.WineryWinesLoadedEvent;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.othermodels.WineryReviewStatus;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.usercorrections.R;
import com.soltator.usercorrections.fragments.WineryVintagesByTypeFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import app.scan.ui.WineTypeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.viewmodels.VintageBoxAdapter;
import app.viewmodels.YearPickerAdapter;

import app.ui2.UserVintageUtils;
import app.ui2.DialogHelper;

import soltator.database.DatabaseHelper;

import app.locale.LocaleProvider;

import labelscan.LabelScanManager;

import search.ProfileSearchHelper;
import app.profile.YearSelectionListener;

/**
 * The year adapter is built with this activity as its context and listener, and picks land in
 * selectedYear; onVintageClick later combines that year with the chosen wine.
 */
public class ChangeWineActivity extends BaseActivity implements VintageBoxAdapter.VintageClickListener, YearSelectionListener
{
	public View progressBar;
	public TextView wineryNameView;
	public UserVintage userVintage;
	/**
	 * Winery whose wines fill the tabs. A null or -1 value makes onCreate finish, and
	 * onActivityResult replaces it when another winery is picked.
	 */
	public Long wineryId;
	public WineTypePagerAdapter pagerAdapter;
	public TabLayout tabLayout;
	public ViewPager viewPager;
	/**
	 * Distinct types of the winery's wines other than the current wine, sorted by enum order.
	 * Index i matches pager position i for the first three pages and gives each tab its icon.
	 */
	public final ArrayList<WineType> wineTypes = new ArrayList<WineType>();
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Number of distinct types counted in onEventMainThread; getCount caps the pages at four.
	 */
	public int wineTypeCount;
	/**
	 * False during the synchronous refresh in onCreate and after a winery change, so an empty
	 * local result keeps the progress bar showing. Once true, the next refresh always hides the
	 * bar and may reveal the empty layout.
	 */
	public boolean wineryLoaded;
	public View emptyLayout;
	/**
	 * Year used for the confirmation; "0" when the vintage has no year.
	 */
	public String selectedYear;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The id extra defaults to 0 when absent, and any null result ends the activity below.
		userVintage = DatabaseHelper.getUserVintageDao().load(getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
		if (userVintage == null || userVintage.getVintage_id() == null)
		{
			Log.w("ChangeWineActivity", "user vintage not found");
			// Finishing before setContentView, then returning, keeps the rest of onCreate from
			// touching views that were never inflated.
			supportFinishAfterTransition();
			return;
		}
		setContentView(R.layout.activity_change_wine);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		ViewUtils.setActionBarTypeface(this);

		findViewById(R.id.change_winery).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				eventTracker.track(analytics.Analytics.AnalyticsEvent.WINE_EDIT_CHANGE_WINERY);
				Intent intent = new Intent(ChangeWineActivity.this, ChangeWineryActivity.class);
				intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1);
			}
		});
		progressBar = findViewById(R.id.progressBar);
		wineryNameView = findViewById(R.id.winery_name);
		emptyLayout = findViewById(R.id.emptyLayout);
		pagerAdapter = new WineTypePagerAdapter(getSupportFragmentManager());
		tabLayout = findViewById(R.id.tabs);

		// Set up the ViewPager with the sections adapter.
		viewPager = findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();

		// The tabs mirror the adapter's pages, taking their titles from getPageTitle.
		tabLayout.setupWithViewPager(viewPager);
		final Uri imageUri = UserVintageUtils.getImageUri(userVintage);
		if (imageUri != null)
		{
			Picasso.get()
				.load(imageUri)
				.placeholder(R.drawable.thumbnail_placeholder)
				.centerCrop()
				.fit()
				.transform(PicassoHelper.transformationCornerRadiusFive)
				.into((ImageView) findViewById(R.id.wineImage));
		}
		if (userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null)
		{
			wineryId = userVintage.getLocal_vintage().getLocal_wine().getWinery_id();
		}
		// An explicit arg_winery_id extra overrides the winery of the current wine.
		if (getIntent().hasExtra("arg_winery_id"))
		{
			wineryId = getIntent().getLongExtra("arg_winery_id", -1);
		}

		// getLongExtra yields -1 when the extra holds no long value, so both cases mean there is
		// no winery to list.
		if (wineryId == null || wineryId == -1)
		{
			supportFinishAfterTransition();
			return;
		}

		updateWineryHeader();
		final Uri clickImageUri = UserVintageUtils.getImageUri(userVintage);
		if (clickImageUri != null)
		{
			View imageLayout = findViewById(R.id.image_layout);
			imageLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String imageUriString = clickImageUri.toString();
					View imageView = v.findViewById(R.id.wineImage);
					ViewUtils.startShowImageActivity(ChangeWineActivity.this, imageUriString, imageView, null);
				}
			});
		}

		// Now winetypes will be populated
		onEventMainThread(new WineryWinesLoadedEvent(wineryId));
		// The call above ran with wineryLoaded still false, so with no locally stored wines the
		// progress bar stays up until a later event.
		wineryLoaded = true;

		Button addWineButton = findViewById(R.id.add_wine_button);
		TextView view = findViewById(R.id.add_your_wine_or);
		// Without a label scan the button leads to a search; with one it leads to adding a new
		// wine through onLoadMore.
		if (userVintage.getLabelScan() == null)
		{
			view.setText(R.string.search_for_your_wine_or_change_the_winery);
			addWineButton.setText(R.string.search_for_wine);
		}

		addWineButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (userVintage.getLabelScan() == null)
				{
					eventTracker.track(analytics.Analytics.AnalyticsEvent.WINE_EDIT_SEARCH);
					Intent intent = new Intent(ChangeWineActivity.this, EditMelraRoActivity.class);
					intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
					intent.putExtra("arg_winery_id", wineryId);
					startActivity(intent);
				}
				else
				{
					onLoadMore();
				}
			}
		});

		TextView yearsTitle = findViewById(R.id.years_picker_title);
		RecyclerView yearsRecyclerView = findViewById(R.id.years_recyclerview);
		yearsTitle.setText(R.string.change_year);
		yearsRecyclerView.setHasFixedSize(true);
		final Vintage vintage = userVintage.getLocal_vintage();

		// Falls back to "0" when the vintage is missing or has an empty year, and that value
		// becomes the initial selectedYear.
		String year = "0";
		if (vintage != null && !TextUtils.isEmpty(vintage.getYear()))
		{
			year = vintage.getYear();
		}
		selectedYear = year;
		final YearPickerAdapter yearAdapter = new YearPickerAdapter(this, year, LabelScanManager.getVintageYears(vintage));
		// The picker is hidden when LabelScanManager offers no years for this vintage.
		if (yearAdapter.getItemCount() > 0)
		{
			yearsRecyclerView.setAdapter(yearAdapter);
			// Scroll the year list to the selected year once it is laid out
			yearsRecyclerView.post(() -> yearsRecyclerView.scrollToPosition(yearAdapter.findSelectedPosition() != null ? yearAdapter.findSelectedPosition() : 0));
		}
		else
		{
			findViewById(R.id.year_picker_view).setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.changewinemenu, menu);
		return true;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		EventBus.getDefault().register(this);
		// Queued on every start, so returning to the screen reloads the winery's wines. Events
		// posted while stopped are missed because the subscription ends in onStop.
		jobManager.addJobInBackground(new WineryWinesJob(wineryId, false));
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final WineryWinesLoadedEvent event)
	{
		// Drops results for any other winery, such as a job queued before the user switched
		// wineries.
		if (event.itemId != this.wineryId)
		{
			return; //Its for a different winery
		}
		wineTypes.clear();
		// Leaves out the user vintage's current wine, so only alternatives are offered.
		List<Wine> wines = DatabaseHelper.getWineDao()
			.queryBuilder()
			.where(WineDao.Properties.Winery_id.eq(wineryId),
				WineDao.Properties.Id.notEq(userVintage.getLocal_vintage().getWine_id()))
			.list();
		LinkedHashMap<WineType, Integer> countMap = new LinkedHashMap<WineType, Integer>();
		wineTypes.clear();
		// Wines without a type count as UNKNOWN. Example: types RED, RED, WHITE and null give
		// countMap {RED=2, WHITE=1, UNKNOWN=1}, each type is added to wineTypes once at first
		// sight, and wineTypeCount is 3.
		for (Wine wine : wines)
		{
			if (wine.getType_id() != null)
			{
				if (countMap.get(wine.getType_id()) != null)
				{
					countMap.put(wine.getType_id(), countMap.get(wine.getType_id()) + 1);
				}
				else
				{
					countMap.put(wine.getType_id(), 1);
					wineTypes.add(wine.getType_id());
				}
			}
			else
			{
				if (countMap.get(WineType.UNKNOWN) != null)
				{
					countMap.put(WineType.UNKNOWN, countMap.get(WineType.UNKNOWN) + 1);
				}
				else
				{
					countMap.put(WineType.UNKNOWN, 1);
					wineTypes.add(WineType.UNKNOWN);
				}
			}
		}
		// Sorting enum values by declaration order keeps tab order independent of query order.
		Collections.sort(wineTypes);

		wineTypeCount = countMap.size();
		// POSITION_NONE in the adapter rebuilds every page, so this call must come after wineTypes
		// and wineTypeCount are updated.
		pagerAdapter.notifyDataSetChanged();
		// The tab count is min(wineTypeCount, 4), so index i always exists in wineTypes. A fourth
		// "More" tab takes the icon of the fourth sorted type.
		for (int i = 0; i < tabLayout.getTabCount(); i++)
		{
			tabLayout.getTabAt(i).setCustomView(R.layout.wine_style_tab);
			if (wineTypes.get(i) != null && getSelectedWineTypeNumber() != null && wineTypes.get(i).number() == getSelectedWineTypeNumber())
			{
				setTabIcon(i, true);
			}
			else
			{
				setTabIcon(i, false);
			}
		}
		// A lone tab is hidden. The fade-in runs only when the bar was previously gone, so
		// repeated refreshes don't flicker.
		if (tabLayout.getTabCount() > 1)
		{
			if (tabLayout.getVisibility() == View.GONE)
			{
				tabLayout.setAlpha(0.0f);
				tabLayout.animate().alpha(1.0f);
			}
			tabLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			tabLayout.setVisibility(View.GONE);
		}
		// After loading has finished, the bar always fades out and an empty result reveals the
		// empty layout. Before that, the bar hides only when local wines exist.
		if (wineryLoaded)
		{
			progressBar.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					progressBar.setVisibility(View.GONE);
				}
			});
			if (wines.isEmpty())
			{
				emptyLayout.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						emptyLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		}
		else
		{
			if (!wines.isEmpty())
			{
				progressBar.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	/**
	 * Every branch selects the tab when asked and sets the selector drawable for the type at that
	 * position. UNKNOWN and any unlisted type share the unknown icon.
	 */
	public final void setTabIcon(int position, boolean selected)
	{
		WineType WineType = wineTypes.get(position);
		switch (WineType)
		{
			case RED:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_red_selector);
				break;
			}

			case WHITE:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_white_selector);
				break;
			}

			case SPARKLING:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_sparkling_selector);
				break;
			}

			case ROSE:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_rose_selector);
				break;
			}

			case FORTIFIED:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_fortified_selector);
				break;
			}

			case DESSERT:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_dessert_selector);
				break;
			}
			case UNKNOWN:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_unknown_selector);
				break;
			}
			default:
			{
				if (selected)
				{
					tabLayout.getTabAt(position).select();
				}
				tabLayout.getTabAt(position).setIcon(R.drawable.wine_type_unknown_selector);
			}
		}
	}

	/**
	 * A user correction of the wine type takes precedence over the type of the locally stored
	 * wine. Null means neither is known, so no tab is preselected.
	 */
	public final Integer getSelectedWineTypeNumber()
	{
		if (userVintage == null)
		{
			return null;
		}
		if (userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null)
		{
			return userVintage.getLocal_corrections().getWine_type_id().number();
		}
		else if (userVintage.getLocal_vintage() != null && userVintage.getLocal_vintage().getLocal_wine() != null && userVintage.getLocal_vintage()
			.getLocal_wine()
			.getType_id() != null)
		{
			return userVintage.getLocal_vintage().getLocal_wine().getType_id().number();
		}

		return null;
	}

	public final void updateWineryHeader()
	{
		// Loads the winery currently held in wineryId, so onActivityResult must assign the new id
		// before calling this.
		Winery winery = DatabaseHelper.getWineryDao().load(wineryId);
		if (!TextUtils.isEmpty(winery.getName()))
		{
			wineryNameView.setText(winery.getName());
		}

		// Reports whether the winery's review status is Completed.
		Serializable[] arguments = {"Large labels", winery.getReview_status() == WineryReviewStatus.Completed};
		eventTracker.track(analytics.Analytics.AnalyticsEvent.WINE_EDIT_WINERY_SHOW, arguments);
		String regionName = null;
		String countryCode = null;
		if (winery.getLocal_region() != null)
		{
			regionName = winery.getLocal_region().getName();
			countryCode = winery.getLocal_region().getCountry();
		}
		// Example: region "Rioja" with country "ES" becomes "Rioja, Spain" in an English app
		// locale. A country code alone gives just the country name, and a region alone stays
		// unchanged.
		String regionString = regionName;
		if (!TextUtils.isEmpty(regionName))
		{
			if (!TextUtils.isEmpty(countryCode))
			{
				regionString = regionName + ", "
					+ new Locale("", countryCode).getDisplayCountry(LocaleProvider.getInstance().getLocale());
			}
		}
		else if (!TextUtils.isEmpty(countryCode))
		{
			regionString = new Locale("", countryCode).getDisplayCountry(LocaleProvider.getInstance().getLocale());
		}
		TextView countryView = findViewById(R.id.country);
		// Without a country code the line is made invisible, keeping its space, so a region name
		// alone is never shown.
		if (!TextUtils.isEmpty(countryCode))
		{
			countryView.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this, countryCode), null, null, null);
			countryView.setText(regionString);
		}
		else
		{
			countryView.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	public final void onYearSelected(int year)
	{
		// Stored as a string because the query and the intent extra in onVintageClick use that
		// form.
		this.selectedYear = String.valueOf(year);
	}

	@Override
	public final void onLoadMore()
	{
		// Opens the editor in add-wine mode and closes this screen, so back does not return here.
		Intent intent = new Intent(this, EditWineActivity.class);
		intent.putExtra("arg_add_wine", true);
		startActivity(intent);
		supportFinishAfterTransition();
	}

	@Override
	public final void onVintageClick(ProfileSearchHelper view, int length)
	{
		// Rejects wines whose vintage mask lacks the selected year. With the default "0", the mask
		// must contain 0 for any pick to pass.
		if (!LabelScanManager.parseVintageMask(view.getWine().getVintage_mask()).contains(Integer.valueOf(selectedYear)))
		{
			DialogHelper.showSnackbar(this, R.string.unavailable_year);
			return;
		}
		// Looks for a local vintage of the chosen wine in the selected year. When none exists,
		// view.getId() is sent as the new vintage id.
		Vintage vintage = DatabaseHelper.getVintageDao().queryBuilder().where(VintageDao.Properties.Wine_id.eq(view.getWineId()), VintageDao.Properties.Year.eq(selectedYear)).limit(1).build()
			.unique();
		// Records whether the pick came from the current wine's winery list, along with the old
		// and new vintage ids and the list length.
		Serializable[] arguments = {"From",
			(userVintage.getLocal_vintage().getLocal_wine().getWinery_id() != null && userVintage.getLocal_vintage().getLocal_wine()
				.getWinery_id()
				.equals(view.getWine() != null ? view.getWine().getWinery_id() : null)) ? "Current winery list" : "Another winery list",
			"Previous vintage id", userVintage.getVintage_id(), "New Vintage id", vintage != null ? vintage.getId() : view.getId(), "List length",
			length};
		eventTracker.track(analytics.Analytics.AnalyticsEvent.WINE_EDIT_CHOSEN_WINE, arguments);
		Intent intent = new Intent(this, ChangeWineConfirmationActivity.class);
		intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		intent.putExtra("arg_new_vintage_id", vintage != null ? vintage.getId() : view.getId());
		intent.putExtra("arg_new_vintage_year", selectedYear);
		startActivity(intent);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.search)
		{
			eventTracker.track(analytics.Analytics.AnalyticsEvent.WINE_EDIT_SEARCH);
			Intent intent = new Intent(this, EditMelraRoActivity.class);
			intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
			intent.putExtra("arg_winery_id", wineryId);
			startActivity(intent);
		}
		else if (item.getItemId() == android.R.id.home)
		{
			// Home acts as back. super still runs for every item.
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful result from the change-winery screen, request code 1, is handled here.
		if (requestCode != 1 || resultCode != RESULT_OK)
		{
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		long newWineryID = data.getLongExtra("arg_winery_id", -1);
		wineryId = newWineryID;
		// Resets the screen to its loading state, shows local wines at once, then queues a job to
		// fetch fresh data. wineryLoaded becomes true only after the synchronous refresh.
		if (wineryId != -1)
		{
			wineryLoaded = false;
			emptyLayout.setAlpha(0);
			emptyLayout.setVisibility(View.INVISIBLE);
			progressBar.setAlpha(1);
			progressBar.setVisibility(View.VISIBLE);
			updateWineryHeader();
			onEventMainThread(new WineryWinesLoadedEvent(wineryId));
			jobManager.addJobInBackground(new WineryWinesJob(wineryId, false));
			wineryLoaded = true;
		}
	}

	public final class WineTypePagerAdapter extends FragmentStatePagerAdapter
	{
		public WineTypePagerAdapter(FragmentManager fm)
		{
			// Behaviour 0 is FragmentStatePagerAdapter's user-visible-hint mode.
			super(fm, 0);
		}

		@Override
		public final Fragment getItem(int position)
		{
			// With exactly one type the single page gets an empty exclusion set; at position 3
			// with four or more types the page excludes the first three sorted types.
			if (wineTypeCount == 1 || (wineTypeCount >= 4 && position == 3))
			{
				// With exactly one type, the page gets an empty exclusion set. With four or more
				// at position 3, it excludes the first three sorted types. Example: five types
				// give three single-type tabs plus a page holding the last two.
				final Set<WineType> excludedWineTypes = new HashSet<WineType>();
				if (wineTypeCount >= 4)
				{
					// Add a tab with all wine types except the first three, as they are included in individual tabs...
					for (int i = 0; i < 3; i++)
					{
						excludedWineTypes.add(wineTypes.get(i));
					}
				}
				return WineryVintagesByTypeFragment.newInstance(wineryId, userVintage.getLocal_id(), excludedWineTypes);
			}
			return WineryVintagesByTypeFragment.newInstance(wineryId, userVintage.getLocal_id(), wineTypes.get(position));
		}

		@Override
		public final int getItemPosition(Object object)
		{
			// Treating every page as changed makes the pager recreate its fragments each time
			// wineTypes is rebuilt.
			return POSITION_NONE;
		}

		@Override
		public final int getCount()
		{
			// At most three single-type pages plus one combined page.
			return Math.min(wineTypeCount, 4);
		}

		@Override
		public final CharSequence getPageTitle(int position)
		{
			wineTypes.size();
			// With exactly four types, the fourth tab is titled with that type. With five or more
			// it reads "more".
			switch (position)
			{
				case 0:
				case 1:
				case 2:
				{
					return getWineTypeTitle(wineTypes.get(position), position);
				}
				case 3:
				{
					if (wineTypeCount == 4)
					{
						if (!wineTypes.isEmpty())
						{
							return getWineTypeTitle(wineTypes.get(position), position);
						}
						return getWineTypeTitle(WineType.UNKNOWN, position);
					}
					else
					{
						return getResources().getString(R.string.more);
					}
				}
			}
			return null;
		}
	}

	public String getWineTypeTitle(WineType wineType, int position)
	{
		// UNKNOWN is always titled "other", whatever the position.
		switch (wineType)
		{
			case UNKNOWN:
			{
				return getResources().getString(R.string.other);
			}
		}

		// Once types are loaded, the name comes from wineTypes at the given position, so the
		// wineType argument only decides the UNKNOWN case.
		if (!wineTypes.isEmpty())
		{
			return WineTypeHelper.getWineTypeName(wineTypes.get(position), this);
		}

		String wineTypeName = null;
		// With no types loaded, positions 0 to 2 fall back to red, white and sparkling names, and
		// any later position returns null.
		switch (position)
		{
			case DEFAULT_INDEX:
			{
				wineTypeName = WineTypeHelper.getWineTypeName(WineType.RED, this);
				break;
			}
			case 1:
			{
				wineTypeName = WineTypeHelper.getWineTypeName(WineType.WHITE, this);
				break;
			}
			case 2:
			{
				wineTypeName = WineTypeHelper.getWineTypeName(WineType.SPARKLING, this);
				break;
			}
		}

		return wineTypeName;
	}
}
