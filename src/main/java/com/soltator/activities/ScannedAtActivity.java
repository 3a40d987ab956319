/*
 * Shows a list of places so the user can pick one for a scanned label. The list is built either
 * from nearby places, which merge app-backend places with Foursquare venues and add the user's
 * saved online and offline places, or from venues that match a typed search term. Location fixes
 * come in through onLocation and onCoordinates and are stored in latitude and longitude. The
 * useSearchQuery flag then decides whether loadNearbyPlaces or searchVenues runs; each does its
 * network and database work in an AsyncTask and sets a sectioned RecyclerView adapter on the main
 * thread. A ViewFlipper switches between the pending, list and error states. The chosen place
 * returns through onActivityResult, where it is either passed straight back to the caller or
 * written onto a user vintage record, created if needed, and queued for sync before the activity
 * finishes.
 */
package com.soltator.activities;

import retrofit2.Response;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import analytics.Analytics;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsTracker;
import app.dispatch4.CallbackDispatcher;
import events.UserVintageUpdatedEvent;
import app.jobs.LabelScanEditJob;
import app.places.NearbyPlaceAdapter;
import app.places.NearbySection;
import app.places.ScannedAtAdapter;
import app.places.ScannedAtSectionAdapter;
import app.places.SearchTermsAdapter;
import app.places.WebstorePlaceAdapter;
import app.places.HeaderSection;
import app.places.ShowAllAdapter;
import app.ui.AppHelpers;
import app.ui.LogHelpers;

import labelscan.LabelScanManager;

import com.lapism.searchview.SearchView;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.CompactVenue;
import com.soltator.jsonModels.CompactVenuesResponse;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.jsonModels.PlaceReferences;
import com.soltator.retrofit.FourSquareAdapter;
import com.soltator.views.ViewUtils;
import com.soltator.workers.AddUpdateLocationWorker;

import org.greenrobot.eventbus.EventBus;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.ui2.LocationCallbacks;
import app.ui2.LocationProvider;
import app.ui2.PlaceSaver;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own retry button and as the LocationCallbacks target passed
 * to each LocationProvider it creates.
 */
public class ScannedAtActivity extends BaseFragmentActivity implements View.OnClickListener, LocationCallbacks {
    public static final int defaultFlag = 0;
    
    public TextView errorText;
    public TextView tryAgainText;
    public Button retryButton;
    public String fromSource;
    /**
     * Child 2 is shown for every error message, child 1 once a place adapter has been set, and
     * child 0 while a location fix or a load is pending.
     */
    public ViewFlipper stateFlipper;
    /**
     * Guards loadNearbyPlaces against overlapping runs; it is set before the task starts and
     * cleared only in that task's onPostExecute.
     */
    public boolean placesLoading;
    public Vintage vintage;
    public UserVintage userVintage;
    public LabelScan labelScan;
    /**
     * When true, a picked place is returned to the caller as a bare local id and no user vintage
     * is created or changed.
     */
    public boolean provideData;
    public RecyclerView locationList;
    public TextView loadingText;
    /**
     * Latitude and longitude keep their default 0 until the first fix, and callers treat a 0 in
     * either one as not yet located.
     */
    public double latitude;
    public double longitude;
    public LocationProvider locationHelper;
    public SearchView searchView;
    public String searchQuery;
    /**
     * Both task fields are kept so onDestroy can cancel whichever load is still running.
     */
    public AsyncTask<Void, Void, List<Place>[]> nearbyTask;
    public AsyncTask<String, Void, List<Pair<Place, CompactVenue>>> venueTask;
    public SearchTermsAdapter searchAdapter;
    public final String logTag = "ScannedAtActivity";
    /**
     * Set by showLocating; it decides whether the next location fix runs a search for searchQuery
     * or a plain nearby load.
     */
    public boolean useSearchQuery = false;

    /**
     * Error state with an empty try-again hint, so only the message is shown.
     */
    public final void onLocationNotFound() {
        stateFlipper.setDisplayedChild(2);
        tryAgainText.setText("");
        errorText.setText(getString(R.string.location_not_found));
    }
    
    public final void onLocationServiceNotSupported() {
        stateFlipper.setDisplayedChild(2);
        tryAgainText.setText("");
        errorText.setText(getString(R.string.location_service_not_supported));
    }
    
    /**
     * Besides the error text, this relabels the retry button as Settings. Tapping it runs
     * requestLocation, which opens the app's permission settings while the permission is missing.
     * onRetry disables the search box, and any open search is closed so it can't be used without a
     * location.
     */
    public final void onLocationConsentDisagreed() {
        stateFlipper.setDisplayedChild(2);
        tryAgainText.setText("");
        retryButton.setText(getString(R.string.settings));
        errorText.setText(getString(R.string.location_consent_disagreed));
        onRetry();
        SearchView searchView2 = searchView;
        if (searchView2.isSearchOpen()) {
            searchView2.close(true);
        }
    }
    
    public final void onLocationPermissionMissing() {
        stateFlipper.setDisplayedChild(2);
        tryAgainText.setText("");
        errorText.setText(getString(R.string.location_permission));
    }
    
    public final void onWebResponse(JSONObject paramJSONObject, boolean paramBoolean) {
    }
    
    /**
     * Stores the fix and starts either the term search or the nearby load, the same branch that
     * onLocation takes.
     */
    @Override
    public final void onCoordinates(double paramDouble1, double paramDouble2) {
        latitude = paramDouble1;
        longitude = paramDouble2;
        if (useSearchQuery) {
        	searchVenues(paramDouble1, paramDouble2, searchQuery);
        } else {
        	loadNearbyPlaces();
        }
    }
    
    /**
     * With no fix yet (a 0 coordinate), nothing is loaded. When online, the screen stays in the
     * pending state and showLocating clears search mode, so the first fix triggers a nearby load.
     * When offline and not located, the error child is shown.
     */
    public final void refreshPlaces() {
        if (app.ui.AppUtils.isNetworkConnected()) {
            stateFlipper.setDisplayedChild(0);
            if (latitude != 0 && longitude != 0) {
                loadNearbyPlaces();
            }
            showLocating(false);
        } else {
            stateFlipper.setDisplayedChild(0);
            if (latitude != 0 && longitude != 0) {
                loadNearbyPlaces();
            } else {
                stateFlipper.setDisplayedChild(2);
            }
        }
    }
    
    /**
     * Fills all list sections in one background pass. It fetches nearby backend places, then
     * Foursquare venues, then the user's offline places, then the user's online places. Each step
     * swallows or logs its own IOException, so a failed request just leaves its part empty while
     * the rest still shows.
     */
    public final void loadNearbyPlaces() {
        if (placesLoading) {
            return;
        }
        // Set before the task is created, so a second fix that arrives mid-load returns at once
        // instead of starting a parallel load.
        placesLoading = true;
        loadingText.setText(getString(R.string.loading_places));
        nearbyTask = new AsyncTask<Void, Void, List<Place>[]>() {
            @Override
            public final List<Place>[] doInBackground(Void... paramArrayOfVoid) {
                // Maps each stored place's server id to its local row id. Places from the server
                // can then be saved over their existing rows instead of as new ones.
                HashMap localIdmapping = new HashMap<>();
                List<Place> localPlaces = DatabaseHelper.getPlaceDao2().loadAll();
                if (localPlaces != null) {
                    for (Place place : localPlaces) {
                        if (!(place.getId() == null || place.getLocal_id() == null)) {
                            localIdmapping.put(place.getId(), place.getLocal_id());
                        }
                    }
                }
                HashSet<String> treeSet = new HashSet<>();
                List<Pair<Place, CompactVenue>> treeSet2 = new ArrayList<>();
                try {
                    // Locale.US keeps a decimal point in the coordinates, for example
                    // "52.37,4.89", whatever the device locale. The null second argument asks for
                    // places without a search term.
                    Response<List<PlaceBackend>> apiResponse = apiService.getNearByPlaces(String.format(Locale.US, "%s,%s", ScannedAtActivity.this.latitude, ScannedAtActivity.this.longitude), null).execute();
                    if (apiResponse.isSuccessful()) {
                        List<PlaceBackend> list3 = apiResponse.body();
                        // The whole batch is saved in one transaction. endTransaction sits in
                        // finally, so an exception partway through never leaves the transaction
                        // open.
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                        	for (PlaceBackend place2 : list3) {
                        		// Reuses the local id found above, so PlaceSaver writes to the
                        		// known row.
                        		if (localIdmapping.containsKey(place2.getId())) {
                        			place2.setLocal_id((Long) localIdmapping.get(place2.getId()));
                        		}
                        		PlaceSaver.savePlace(place2, false);
                        		PlaceReferences placeReferences = place2.references;
                        		if (!(placeReferences == null || placeReferences.foursquare == null)) {
                        			// Records the Foursquare id this backend place refers to. The
                        			// venue loop below then skips that venue, so one place is not
                        			// listed twice.
                        			treeSet.add(place2.references.foursquare);
                        		}
                        		// Each list entry holds either a backend place in first or a
                        		// Foursquare venue in second, never both; DistanceComparator
                        		// relies on this split.
                        		treeSet2.add(new Pair(place2, null));
                        	}
                        	DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException iOException) {
                }
                // Foursquare is queried in batches of up to 100 categories
                for (int offset = 0; offset < 270; offset += 100) {
                    StringBuilder reference = new StringBuilder();
                    int i = 0;
                    // Reading past the end of the categories array ends the batch early. With 150
                    // categories, offset 0 takes 100, offset 100 takes 50, and offset 200 takes
                    // none and stops the loop.
                    while (i < 100) {
                        try {
                            reference.append(FourSquareAdapter.categories[i + offset]).append(",");
                            i++;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            break;
                        }
                    }
                    // Drops the trailing comma, so "a,b," becomes "a,b". A batch with no
                    // category left (fewer categories than the batches) ends the search.
                    if (reference.length() == 0) {
                        break;
                    }
                    reference.setLength(reference.length() - 1);
                    try {
                        FourSquareAdapter.FourSquareRestInterface fourSquareRestInterface = null;
                        FourSquareAdapter fourSquareAdapter = FourSquareAdapter.instance;
                        // The instance is created in onCreate before any load can start. If it
                        // were missing, the UnsupportedOperationException is not an IOException
                        // and escapes the background work.
                        if (fourSquareAdapter != null) {
                            fourSquareRestInterface = fourSquareAdapter.restInterface;
                        } else {
                            throw new UnsupportedOperationException("not initialized");
                        }
                        // A null query means venues are filtered only by this batch's categories.
                        Response<CompactVenuesResponse> res = fourSquareRestInterface.getVenues(String.format(Locale.US, "%s,%s", new Object[] { latitude, longitude }), null, reference.toString()).execute();
                        // A failed or empty batch is skipped so the other batches can still add
                        // venues.
                        if (!res.isSuccessful()) {
                            continue;
                        }
                        CompactVenuesResponse compactVenuesResponse = res.body();
                        if (compactVenuesResponse == null || compactVenuesResponse.response == null || compactVenuesResponse.response.venues == null) {
                            continue;
                        }
                        for (CompactVenue venue : compactVenuesResponse.response.venues) {
                            // The seen-id set drops venues already linked to a backend place, and
                            // also any venue returned by more than one category batch.
                            if (!treeSet.contains(venue.id)) {
                                treeSet2.add(new Pair(null, venue));
                                treeSet.add(venue.id);
                            }
                        }
                    } catch (IOException e) {
                        // A network failure is logged, and the loop carries on with the next
                        // batch.
                        Log.e(logTag, "FourSquare error", e);
                    }
                }
                // Orders backend places and venues together by distance from the current fix;
                // entries without coordinates go to the end.
                Collections.sort(treeSet2, new DistanceComparator(latitude, longitude));
                List<Place> treeSet3 = new ArrayList<>();
                try {
                    // The user's offline places are saved with the same id mapping and are also
                    // collected for the offline section.
                    Response<List<PlaceBackend>> res = apiService.getUserOfflinePlaces(CoreApplication.getCurrentUserId()).execute();
                    if (res.isSuccessful()) {
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place3 : res.body()) {
                                if (localIdmapping.containsKey(place3.getId())) {
                                    place3.setLocal_id((Long) localIdmapping.get(place3.getId()));
                                }
                                PlaceSaver.savePlace(place3, false);
                                treeSet3.add(place3);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException iOException2) {
                }
                try {
                    // Online places are saved with true as the second PlaceSaver argument but are
                    // not collected here; the online section is read back from the local table
                    // below.
                    Response<List<PlaceBackend>> res = apiService.getUserOnlinePlaces(CoreApplication.getCurrentUserId()).execute();
                    if (res.isSuccessful()) {
                        List<PlaceBackend> result = res.body();
                        DatabaseHelper.beginNonExclusiveTransaction();
                        try {
                            for (PlaceBackend place2 : result) {
                                if (localIdmapping.containsKey(place2.getId())) {
                                    place2.setLocal_id((Long) localIdmapping.get(place2.getId()));
                                }
                                PlaceSaver.savePlace(place2, true);
                            }
                            DatabaseHelper.setTransactionSuccessful();
                        } finally {
                            DatabaseHelper.endTransaction();
                        }
                    }
                } catch (IOException e2) {
                }
                // Index 0 holds the merged nearby pairs, 1 the stored places with Online true, and
                // 2 the user's offline places. Through the raw array, index 0 holds Pair objects
                // despite the declared List<Place> element type.
                List[] listArr = new List[3];
                listArr[0] = treeSet2;
                
                QueryBuilder<Place> queryBuilder = DatabaseHelper.getPlaceDao2().queryBuilder();
                WhereCondition isOnlineCondition = PlaceDao.Properties.Online.eq(Boolean.TRUE);
                WhereCondition[] extraconditions = new WhereCondition[0];
				queryBuilder.where(isOnlineCondition, extraconditions);
                // Reading from the database means stored online places still show even when the
                // online request above failed.
                listArr[1] = queryBuilder.list();
                listArr[2] = treeSet3;
                return listArr;
            }
            
            @Override
			public final void onPostExecute(List<Place>[] result) {
				// The second argument is true only when the caller passed "AddPriceActivity" as
				// its "from" extra.
				EnumMapBindAdapter sectionAdapter = new ScannedAtSectionAdapter(ScannedAtActivity.this, "AddPriceActivity".equals(fromSource), latitude, longitude, userVintage, labelScan, vintage, provideData, jobManager, eventTracker);
				WebstorePlaceAdapter onlineSection = (WebstorePlaceAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.ONLINE);
				onlineSection.places.addAll(result[1]);
				// A section with three or fewer places shows them all. With five online places,
				// showAll becomes false, and the show-all row's label at index 1 is filled in
				// below.
				onlineSection.showAll = onlineSection.places.size() <= 3;
				onlineSection.notifySectionChanged();
				if (!((WebstorePlaceAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.ONLINE)).showAll) {
					ShowAllAdapter showAllSection = (ShowAllAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.SHOW_ALL);
					showAllSection.labels.put(1, R.string.show_all);
					showAllSection.refreshItem(1);
				}
				NearbyPlaceAdapter offlineSection = (NearbyPlaceAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.OFFLINE);
				offlineSection.places.addAll(result[2]);
				offlineSection.showAll = offlineSection.places.size() <= 3;
				offlineSection.notifySectionChanged();
				if (!((NearbyPlaceAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.OFFLINE)).showAll) {
					ShowAllAdapter showAllSection = (ShowAllAdapter) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.SHOW_ALL);
					// Label index 0 of the show-all section belongs to the offline list and index
					// 1 to the online list.
					showAllSection.labels.put(0, R.string.show_all);
					showAllSection.refreshItem(0);
				}
				// The header's first title changes only when the user has offline places.
				if (!result[2].isEmpty()) {
					((HeaderSection) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.HEADER)).setTitle(0, R.string.places_where_you_have_scanned_wine);
				}
				NearbySection section = (NearbySection) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.NEARBY);
				// The raw cast is needed because index 0 holds Pair entries, not Place.
				section.places.addAll((List) result[0]);
				section.notifySectionChanged();
				locationList.setAdapter(sectionAdapter);
				stateFlipper.setDisplayedChild(1);
				// Clearing these lets the next fix start a new nearby load; a cancelled task never
				// reaches here, so placesLoading stays set after cancellation.
				nearbyTask = null;
				placesLoading = false;
			}
        };
        
        nearbyTask.execute(new Void[0]);
    }
    
    /**
     * Handles the retry button in three cases. Without the location permission (-1 is
     * PERMISSION_DENIED), it opens the app's settings page under request 2001. With both network
     * and GPS providers off, or location mode off, it opens the location settings under request 1.
     * Otherwise it goes back to waiting for a fix, or shows the offline error.
     */
    public final void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == -1) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 2001);
        } else if (locationHelper != null && ((!locationHelper.locationManager.getValue().isProviderEnabled("network") && !locationHelper.locationManager.getValue().isProviderEnabled("gps")) || !LocationProvider.isLocationModeEnabled(this))) {
            startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1);
        } else {
            stateFlipper.setDisplayedChild(0);
            if (app.ui.AppUtils.isNetworkConnected()) {
                showLocating(false);
            } else {
                showNoInternetError();
            }
        }
    }
    
    /**
     * Works like the nearby load but passes the search term to both the backend and Foursquare. It
     * maps no local ids and adds no user places. The parameters shadow the fields, so
     * onPostExecute reads the activity's own coordinates explicitly.
     */
    public final void searchVenues(final double latitude, final double longitude, final String term) {
        searchView.hideKeyboard();
        stateFlipper.setDisplayedChild(0);
        venueTask = new AsyncTask<String, Void, List<Pair<Place, CompactVenue>>>() {
			@Override
			public final List<Pair<Place, CompactVenue>> doInBackground(String... paramVarArgs) {
				List<PlaceBackend> result;
				HashSet<String> set = new HashSet<>();
            List<Pair<Place, CompactVenue>> list = new ArrayList<>();
            try {
                // The same coordinate format as the nearby request, now with the user's term as
                // the filter.
                Response<List<PlaceBackend>> res2 = apiService.getNearByPlaces(String.format(Locale.US, "%s,%s", new Object[] { Double.valueOf(latitude), Double.valueOf(longitude) }), term).execute();
                if (res2.isSuccessful()) {
                    result = res2.body();
					DatabaseHelper.beginNonExclusiveTransaction();
                    try {
                        for (PlaceBackend place : result) {
                            PlaceSaver.savePlace(place, false);
                            PlaceReferences placeReferences = place.references;
                            if (!(placeReferences == null || placeReferences.foursquare == null)) {
                                set.add(place.references.foursquare);
                            }
							// Backend results come first in the list; Collections.sort is stable,
							// so they keep that order among equal distances.
							list.add(new Pair(place, null));
                        }
                        DatabaseHelper.setTransactionSuccessful();
                    } finally {
                        DatabaseHelper.endTransaction();
                    }
                }
            } catch (IOException iOException) {
            }
            // Foursquare is queried in batches of up to 100 categories
            for (int offset = 0; offset < 270; offset += 100) {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                while (i < 100) {
                    try {
                        builder.append(FourSquareAdapter.categories[i + offset]).append(",");
                        i++;
                    } catch (ArrayIndexOutOfBoundsException e) {
                        break;
                    }
                }
                if (builder.length() == 0) {
                    break;
                }
                builder.setLength(builder.length() - 1);
                try {
					FourSquareAdapter.FourSquareRestInterface fourSquareRestInterface= null;
					FourSquareAdapter fourSquareAdapter= FourSquareAdapter.instance;
					if (fourSquareAdapter != null) {
					    fourSquareRestInterface = fourSquareAdapter.restInterface;
					} else {
					    throw new UnsupportedOperationException("not initialized");
					}
					// Each category batch is searched with the same term, and venues are
					// deduplicated against backend references as in the nearby load.
					Response<CompactVenuesResponse> res3= fourSquareRestInterface.getVenues(String.format(Locale.US, "%s,%s", new Object[] { latitude, longitude }), term, builder.toString()).execute();
					if (!res3.isSuccessful()) {
					    continue;
					}
					CompactVenuesResponse compactVenuesResponse = res3.body();
					if (compactVenuesResponse == null || compactVenuesResponse.response == null || compactVenuesResponse.response.venues == null) {
					    continue;
					}
					for (CompactVenue compactVenue : compactVenuesResponse.response.venues) {
					    if (!set.contains(compactVenue.id)) {
					        list.add(new Pair(null, compactVenue));
					        set.add(compactVenue.id);
					    }
					}
				} catch (IOException e2) {
					Log.e(logTag, "FourSquare error", e2);
				}
            }
            Collections.sort(list, new DistanceComparator(latitude, longitude));
            return list;
            }
            
            @Override
			public final void onPostExecute(List<Pair<Place, CompactVenue>> result) {
				// Only the nearby section is filled, so search results replace the previous
				// adapter and show no online or offline sections.
				EnumMapBindAdapter sectionAdapter = new ScannedAtAdapter(ScannedAtActivity.this, "AddPriceActivity".equals(fromSource), ScannedAtActivity.this.latitude, ScannedAtActivity.this.longitude, userVintage, labelScan, vintage, provideData, false, jobManager, eventTracker);
				NearbySection section = (NearbySection) sectionAdapter.getSection(ScannedAtAdapter.SectionType2.NEARBY);
				section.places.addAll(result);
				section.notifySectionChanged();
				locationList.setAdapter(sectionAdapter);
				stateFlipper.setDisplayedChild(1);
				venueTask = null;
			}
        };
        // The term passed here is not read by doInBackground, which uses the captured term. Both
        // tasks use AsyncTask's default serial executor, so a search waits behind a nearby load
        // that is still running.
        venueTask.execute(new String[] { term });
    }
    
    /**
     * Resets the pending message and chooses what the next location fix will load.
     */
    public final void showLocating(boolean isSearch) {
        loadingText.setText(getString(R.string.locating_your_position));
        useSearchQuery = isSearch;
    }
    
    public final void showNoInternetError() {
        stateFlipper.setDisplayedChild(2);
        errorText.setText(getString(R.string.no_internet_connection));
        tryAgainText.setText(getString(R.string.try_again_when_you_are_online));
    }
    
    /**
     * A null location is ignored, and the screen stays in whatever state it is in.
     */
    @Override
    public final void onLocation(Location location) {
        boolean flag = this.useSearchQuery;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (flag) {
                searchVenues(latitude, longitude, searchQuery);
            } else {
                loadNearbyPlaces();
            }
        }
    }
    
    @Override
    public final void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // 0 is PERMISSION_GRANTED. A new LocationProvider is created because none exists while the
        // permission is missing.
        if (requestCode == 2001 && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0 && app.ui.AppUtils.isNetworkConnected()) {
            refreshPlaces();
            locationHelper = new LocationProvider(this, this);
            locationHelper.checkLocationSettings();
        }
        
        // This comparison ignores case, unlike the equals checks used when the adapters are built.
        if ("AddPriceActivity".equalsIgnoreCase(fromSource)) {
            if (result == RESULT_OK) {
                if (requestCode == 1 || requestCode == 2) {
                    if (data != null) {
                        // The caller reads the place id under "localLocationId"; here it is copied
                        // from "location_id", with 0 when it is absent.
                        data.putExtra("location_name", "");
                        data.putExtra("localLocationId", data.getLongExtra("location_id", 0L));
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();
                } else if (requestCode == 3) {
                    requestLocation();
                } else if (requestCode == 2000) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } else if ((requestCode == 1 || requestCode == 2) && data != null) {
            if (result == RESULT_OK) {
                long localPlaceId = data.getLongExtra("location_id", 0L);
                // With provideData, only the local place id goes back, and no user vintage is
                // touched.
                if (this.provideData) {
                    Intent p1 = new Intent();
                    p1.putExtra("localLocationId", localPlaceId);
                    setResult(RESULT_OK, p1);
                    finish();
                    return;
                }
                
                // Marks a user vintage created in this call; only such records get a label scan
                // edit job below.
                boolean newLabelScan = false;
                if (userVintage == null) {
                	newLabelScan = true;
                    userVintage = new UserVintage();
                    userVintage.setUser_id(CoreApplication.getCurrentUserId());
                    // A label scan passed in is reloaded by its local id; with none, a new one is
                    // created for the vintage.
                    if (labelScan == null) {
                        labelScan = LabelScanManager.createLabelScan(vintage);
                    } else {
                    	labelScan = LabelScanManager.loadLabelScan(labelScan.getLocal_id());
                    }
                    userVintage.setLocal_label_id(labelScan.getLocal_id());
                    userVintage.setLocal_vintage(vintage);
                    userVintage.setCreated_at(new Date());
                    if (vintage != null) {
                        userVintage.setLocal_vintage(vintage);
                        // Copies the wishlisted date from any of the current user's records for
                        // the same vintage that has one, so a new scan keeps the wishlist state.
                        QueryBuilder appCellar = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        WhereCondition.PropertyCondition property = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                        WhereCondition[] whereCondition = new WhereCondition[]{AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull()};
						appCellar.where(property, whereCondition);
                        if (appCellar.count() > 0) {
                            appCellar.limit(1);
                            userVintage.setWishlisted_at(((UserVintage) appCellar.unique()).getWishlisted_at());
                        }
                        // The builder is rebuilt because the previous one already holds the
                        // wishlist conditions and the limit.
                        appCellar = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        property = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                        whereCondition = new WhereCondition[]{AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Cellar_count.notEq(0)};
						appCellar.where(property, whereCondition);
                        // The helper gets Cellar_count with a descending order and 1. The local
                        // variable shadows the field, so the field below has to be reached through
                        // this.
                        UserVintage userVintage = (UserVintage) LogHelpers.queryWithArgs(appCellar, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
                        if (userVintage != null) {
                            this.userVintage.setCellar_count(userVintage.getCellar_count());
                        }
                    }
                    // The insert must come before the update below, which works on a stored row
                    // and needs the local id it assigns.
                    DatabaseHelper.getUserVintageDao2().insert(userVintage);
                }
                userVintage.setScan_location_id(localPlaceId);
                userVintage.update();
                // Other screens listening on the default EventBus learn which user vintage changed
                // through its local id.
                EventBus.getDefault().post(new UserVintageUpdatedEvent(userVintage.getLocal_id()));
                // Queued only for a record created here that has no server vintage id.
                if (newLabelScan && userVintage.getVintage_id() == null) {
                	jobManager.addJobInBackground(new LabelScanEditJob(userVintage, Boolean.TRUE, Boolean.TRUE));
                }

                // Background sync of the new scan location for this user vintage.
                AddUpdateLocationWorker.enqueue(getApplicationContext(), userVintage);
                AnalyticsTracker eventTracker = this.eventTracker;
                Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE;
                // The trailing arguments are key-value pairs, with the event's running count taken
                // from the tracker.
                eventTracker.trackEvent(analyticsEvent, "selection", "added new", "name", "locationName", "eventOccurences", eventTracker.getCount(analyticsEvent));
                // The caller gets back the user vintage id as well as the place id and a blank
                // location name.
                data.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
                data.putExtra("location_name", "");
                data.putExtra("localLocationId", data.getLongExtra("location_id", 0L));
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 3) {
            setResult(result);
            finish();
        } else if (requestCode == 4) {
            stateFlipper.setDisplayedChild(0);
            if (app.ui.AppUtils.isNetworkConnected()) {
                showLocating(false);
            } else {
                showNoInternetError();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRetry) {
            requestLocation();
        }
    }
    
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FourSquareAdapter.instance = new FourSquareAdapter();
        setContentView(R.layout.scanned_at_layout);
        init();
        errorText = findViewById(R.id.txtErrorMessage);
        tryAgainText = findViewById(R.id.txtTryAgain);
        stateFlipper = findViewById(R.id.viewFlipper);
        retryButton = findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        locationList = findViewById(R.id.locationListView);
        locationList.setLayoutManager(new LinearLayoutManager(this));
        loadingText = findViewById(R.id.txtLoadingMessage);
        loadingText.setText(getString(R.string.locating_your_position));
        searchView = findViewById(R.id.searchView);
        refreshPlaces();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ViewUtils.setActionBarTypeface(this);
        }

        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
            locationHelper = new LocationProvider(this, this);
            locationHelper.checkLocationSettings();
        } else {
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 543211);
        }
        searchView.setVoice(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String paramString) {
                return false;
            }
            
            @Override
            public final boolean onQueryTextSubmit(String paramString) {
                // Every submitted term is added to the suggestion list, even one that does not
                // start a search.
                searchQuery = paramString;
                searchAdapter.addTerm(paramString);
                // Offline or empty submissions do nothing beyond hiding the keyboard.
                if (app.ui.AppUtils.isNetworkConnected() && !TextUtils.isEmpty(searchQuery)) {
					if (latitude != 0.0 && longitude != 0.0) {
						searchVenues(latitude, longitude, searchQuery);
					} else {
						stateFlipper.setDisplayedChild(0);
						// Search mode is set so the first fix runs this term instead of the nearby
						// load.
						showLocating(true);
					}
				}
                searchView.hideKeyboard();
                return true;
            }
        });
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public final void onMenuClick() {
                // The toolbar menu icon of the search view closes an open search.
                SearchView p1 = searchView;
                if (p1.isSearchOpen()) {
                    p1.close(true);
                }
            }
        });
        searchAdapter = new SearchTermsAdapter(this);
        searchView.setAdapter(searchAdapter);
        searchView.setVersion(1001);
        // Tapping the input field shows stored search suggestions.
        searchView.findViewById(R.id.editText_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View paramAnonymousView) {
                searchView.showSuggestions();
            }
        });
        searchAdapter.onItemClickListener = new CallbackDispatcher(this, 15);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.near_by, menu);
        return true;
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (nearbyTask != null) {
            nearbyTask.cancel(true);
            nearbyTask = null;
        }
        if (venueTask != null) {
            venueTask.cancel(true);
            venueTask = null;
        }
    }
    
    /**
     * Enables the search box, which onOptionsItemSelected requires before it opens search.
     */
    public final void onReady() {
        searchView.setEnabled(true);
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_search) {
            return super.onOptionsItemSelected(item);
        }
        
        if (searchView.isEnabled()) {
            searchView.open(true);
        }
        
        return true;
    }
    
    @Override
    public final void onRefresh() {
        showNoInternetError();
    }

    // LocationProvider's events, each on the step of this screen that it names: consent
    // disagreed, lat/lng not found, no location service, no location permission, search ready.
    @Override
    public final void onStart2() {
        onLocationConsentDisagreed();
    }

    @Override
    public final void onStop2() {
        onLocationNotFound();
    }

    @Override
    public final void onResume2() {
        onLocationServiceNotSupported();
    }

    @Override
    public final void onDismiss2() {
        onLocationPermissionMissing();
    }

    @Override
    public final void onPause2() {
        onReady();
    }
    
    @Override
    public final void onRetry() {
        searchView.setEnabled(false);
    }
    
    @Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        if (requestCode == 543211) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                    locationHelper = new LocationProvider(this, this);
                }
                locationHelper.checkLocationSettings();
                if (!searchView.isEnabled()) {
                    onReady();
                }
            } else {
                onLocationConsentDisagreed();
            }
        }
    }
    
    /**
     * Order matters: the user vintage loaded from LOCAL_USER_VINTAGE_ID is replaced whenever a
     * label scan is found. It may then be replaced with null if the current user has no record for
     * that label.
     */
    public final void init() {
        fromSource = getIntent().getStringExtra("from");
        if (getIntent().hasExtra("LABEL_ID")) {
            getIntent().getLongExtra("LABEL_ID", 0L);
        }
        
        if (getIntent().hasExtra("VINTAGE_ID")) {
            vintage = DatabaseHelper.getVintageDao2().load(getIntent().getLongExtra("VINTAGE_ID", 0L));
        }
        
        if (getIntent().hasExtra("LOCAL_USER_VINTAGE_ID")) {
            long localUserVintageId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
            userVintage = DatabaseHelper.getUserVintageDao2().load(localUserVintageId);
        }
        

        if (getIntent().hasExtra("local_label_id")) {
            
            labelScan = DatabaseHelper.getLabelScanDao2().load(getIntent().getLongExtra("local_label_id", 0L));
            if (labelScan != null) {
                QueryBuilder<UserVintage> cellarCriteria = DatabaseHelper.getUserVintageDao2().queryBuilder();
                WhereCondition.PropertyCondition property = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                WhereCondition[] whereCondition = new WhereCondition[]{UserVintageDao.Properties.Local_label_id.eq(labelScan.getLocal_id())};
				cellarCriteria.where(property, whereCondition);
                // greenDAO's unique() returns null when no row matches and throws when more than
                // one matches.
                userVintage = cellarCriteria.unique();
            }
        }
        
        // provideData keeps its default false unless the extra is present.
        if (getIntent().hasExtra("provide_data")) {
            provideData = getIntent().getBooleanExtra("provide_data", false);
        }
    }
    
    /**
     * Sorts the mixed place and venue list by straight-line distance from a fixed point.
     */
    public static final class DistanceComparator implements Comparator<Pair<Place, CompactVenue>> {
        public final double latitude;
        public final double longitude;
        
        public DistanceComparator(double latitude2, double longitude2) {
			latitude = latitude2;
			longitude = longitude2;
        }
        
        /** Distance in meters from the reference point, or Long.MAX_VALUE when the pair has no coordinates. */
        long distanceOf(Pair<Place, CompactVenue> pair) {
            Double lat = null;
            Double lng = null;
            long distance = Long.MAX_VALUE;
            
			// A backend place's own coordinates win. Only when first is null is the venue's
			// location used, so a backend place without coordinates sorts last.
			if (pair.first != null) {
				lat = pair.first.getLat();
				lng = pair.first.getLng();
			} else if (pair.second != null && pair.second.location != null) {
				lat = pair.second.location.lat;
				lng = pair.second.location.lng;
			}
            
            if (!(lat == null || lng == null)) {
            	float[] result = new float[1];
				// Location.distanceBetween writes the distance in meters into result[0].
				Location.distanceBetween(latitude, longitude, lat, lng, result);
				// The cast truncates the distance, so 1234.7 m becomes 1234; places less than a
				// meter apart compare as equal.
				distance = (long) result[0];
            }
            return distance;
        }
        
        @Override
		public final int compare(Pair<Place, CompactVenue> lhs, Pair<Place, CompactVenue> rhs) {
			// Comparing boxed longs avoids the overflow that subtraction would hit when
			// Long.MAX_VALUE is involved.
			return Long.valueOf(distanceOf(lhs)).compareTo(distanceOf(rhs));
		}
    }
}
