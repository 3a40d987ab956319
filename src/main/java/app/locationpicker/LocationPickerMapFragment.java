/*
 * Shows pickup locations as pins on a Google map above a paged strip of cards, and keeps the
 * selected pin and the visible card in step. Marker i and card i are matched by position: tapping
 * a pin pages to that index, and a settled pager highlights that pin and moves the camera only
 * when the pin is off-screen. The map loads about 500 ms after the view exists, and only then are
 * listeners attached, permission requested and the intent's start location shown. The
 * isPageSelecting flag keeps the "search this area" chip hidden for moves the user did not start
 * by dragging.
 */
package app.locationpicker;

import checkout.AddressFormatCallback;
import checkout.PickupLocationsCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.zzbp;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.chip.Chip;
import com.soltator.checkout.R;
import com.soltator.checkout.viewmodels.LocationPickerViewModel;
import com.soltator.restmanager.vivinomodels.Location;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.search.SoltatorSearchView2;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;

import app.checkout.adapters.PickupLocationPagerAdapter;
import app.analytics.AnalyticsTracker;
import app.checkout3.ClickActionHandler;
import app.ui.binding.LoaderHolder;
import app.callbacks.CallbackDispatcher;
import com.google.android.gms.maps.CameraUpdateFactory;
import androidx.core.content.ContextCompat;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import dagger.hilt.android.EntryPointAccessors;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import app.observers.DispatchingObserver;
import app.pager.PageMarginTransformer;
import settings.UserSettings;
import app.util.ViewFinder;

/**
 * Acts as the map's camera-idle, camera-move-started and marker-click listener; all three are
 * attached in onMapReady, so none fires before the map has loaded.
 */
public class LocationPickerMapFragment extends Fragment implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener
{
	public static final int DEFAULT_INDEX = 0;

	public AnalyticsTracker pickerState;
	/**
	 * Read from the "merchant_id" intent extra in onCreate and left at 0 when the extra is absent;
	 * it is passed with every pickup search.
	 */
	public long merchantId;
	/**
	 * Null when the launching intent has no "carrier_service_system_id" extra.
	 */
	public String carrierServiceSystemId;
	/**
	 * Null until onMapReady runs; moveCameraTo checks for that, but searchPickupLocations and the
	 * pager callback use it directly and so need the map to be loaded.
	 */
	public GoogleMap googleMap;
	public View locationButtonView;
	public View zoomControlsView;
	/**
	 * Set in onCreateView and cleared in onDestroyView; callbacks that can outlive the view test
	 * it for null before touching views.
	 */
	public LoaderHolder binding;
	/**
	 * The text field inside the search view, found by the platform's resource name rather than by
	 * a layout id.
	 */
	public EditText searchEditText;
	/**
	 * True while a camera move started by the pager is pending, so onCameraMoveStarted does not
	 * show the search-area chip; onCameraIdle clears it.
	 */
	public boolean isPageSelecting;
	public Geocoder geocoder;
	/**
	 * Guarded by synchronizing on the list itself; position i must hold the pin for the adapter's
	 * location i, and the initial capacity of 30 matches the 30 results each search asks for.
	 */
	public final ArrayList<Marker> markers = new ArrayList<>(30);
	/**
	 * Created in onCreate, before the view exists, so the address-format observer and onCreateView
	 * can rely on it; its locations list is read while holding the adapter's lock.
	 */
	public PickupLocationPagerAdapter pickupAdapter;
	/**
	 * Rasterized once from vector drawables in onCreate so that every selection change reuses the
	 * same bitmaps.
	 */
	public Bitmap selectedPinBitmap;
	public Bitmap deselectedPinBitmap;
	public LocationPickerViewModel viewModel;
	/**
	 * Stays null if creating the client throws in onViewCreated.
	 */
	public zzbp locationClient;
	/**
	 * Both are filled only when the intent carries a "location" extra; initialLocation is applied
	 * once the map is ready.
	 */
	public boolean hasLocationExtra = false;
	public Location initialLocation = null;


	/**
	 * Searches pickup locations around the center of the visible map area.
	 *
	 * @param query search query.
	 */
	public final void searchPickupLocations(final String query)
	{
		// The search is centered on the middle of the visible bounds, not on the initial location,
		// so panning first and then searching covers the new area.
		VisibleRegion region = googleMap.getProjection().getVisibleRegion();
		LatLng visibleCenter = region.latLngBounds.getCenter();
		// The center is passed as "latitude,longitude"; a center of 48.1, 11.5 becomes
		// "48.1,11.5", sent with the type "geo", 30 results and 1000 as arguments.
		viewModel.restInterface.getPickupLocations(merchantId, query, "geo", 30,
			visibleCenter.latitude + "," + visibleCenter.longitude, 1000).enqueue(new PickupLocationsCallback(viewModel));
		// The address format is requested alongside each search; the two calls run independently,
		// so either result may reach the view model first.
		viewModel.restInterface.getAddressFormat(UserSettings.getCountryCode()).enqueue(new AddressFormatCallback(viewModel));
	}

	/**
	 * Centers the map on the given location.
	 *
	 * @param location location to center on.
	 */
	public final void moveCameraTo(final Location location)
	{
		// Before the map is ready this does nothing, which is why onMapReady applies
		// initialLocation itself.
		if(googleMap != null)
		{
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(location.latitude, location.longitude), 14));
		}
	}

	/**
	 * @param index Changes the selected pin on the map
	 */
	public final void highlightMarker(final int index)
	{
		synchronized(markers)
		{
			// Indexes past the end are ignored; with 3 markers, index 5 changes nothing.
			if(index < markers.size())
			{
				selectMarker(markers.get(index));
			}
		}
	}

	/**
	 * Changes marker's icon to the selected marker
	 */
	public final void selectMarker(Marker selectedMarker)
	{
		synchronized(markers)
		{
			// Every pin is first reset to the deselected icon and z-index 0, so at most one pin
			// looks selected afterwards, even if selectedMarker is not in the list.
			for(int i = 0; i < markers.size(); i++)
			{
				BitmapDescriptor deselectedIcon = BitmapDescriptorFactory.fromBitmap(deselectedPinBitmap);
				markers.get(i).setIcon(deselectedIcon);
				markers.get(i).setZIndex(0.0f);
			}

			BitmapDescriptor selectedIcon = BitmapDescriptorFactory.fromBitmap(selectedPinBitmap);
			selectedMarker.setIcon(selectedIcon);
			// The selected pin is drawn above the others.
			selectedMarker.setZIndex(1.0f);
		}
	}

	/**
	 * A move the user starts by dragging the map offers "search this area"; moves that the pager or
	 * the app start do not.
	 */
	@Override
	public void onCameraMoveStarted(int reason)
	{
		// Only gesture moves count, and only while no pager selection is pending; without the
		// binding check, a move after the view is destroyed would dereference null.
		if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && !isPageSelecting && binding != null)
		{
			((Chip)binding.searchArea).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A camera move that a card selection started has ended.
	 */
	@Override
	public void onCameraIdle()
	{
		isPageSelecting = false;
	}

	/**
	 * A tapped pin is selected and its card shown; the map does not move on its own.
	 */
	@Override
	public boolean onMarkerClick(Marker marker)
	{
		int index;
		synchronized(markers)
		{
			index = markers.indexOf(marker);
		}
		// A pin outside the list yields -1; returning false leaves the click to the map's default
		// handling.
		if(index < 0)
		{
			return false;
		}
		// Setting the pager item also triggers the pager's settle callback, but the tapped pin is
		// on screen, so that callback does not move the camera.
		selectMarker(marker);
		if(binding != null)
		{
			((ViewPager2)binding.pager).setCurrentItem(index, true);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Every level of the intent may be missing, and each one only fills its fields when
		// present.
		if(getActivity() != null)
		{
			if(getActivity().getIntent() != null)
			{
				Bundle extras = getActivity().getIntent().getExtras();
				if(extras != null)
				{
					if(extras.containsKey("location"))
					{
						initialLocation = (Location)extras.getSerializable("location");
						hasLocationExtra = true;
					}
					if(extras.containsKey("merchant_id"))
					{
						merchantId = extras.getLong("merchant_id");
					}
					// getString returns null when the key is absent, so no containsKey check is
					// needed here.
					carrierServiceSystemId = extras.getString("carrier_service_system_id");
				}
			}
		}

		selectedPinBitmap = ViewUtils.getBitmapDrawableFromVectorDrawable(getContext(), R.drawable.pin_selected).getBitmap();
		deselectedPinBitmap = ViewUtils.getBitmapDrawableFromVectorDrawable(getContext(), R.drawable.pin_deselected).getBitmap();

		geocoder = new Geocoder(getContext());

		viewModel = new ViewModelProvider(this).get(LocationPickerViewModel.class);
		// Results for searchPickupLocations arrive through this observer.
		viewModel.pickupLocations.observe(this, new DispatchingObserver(this, 17));

		// The cards write their addresses in the country's format, so they are drawn again once it
		// arrives.
		viewModel.addressFormat.observe(this, format -> pickupAdapter.notifyDataSetChanged());

		// The address-format lambda above reads this field when a value is delivered, and LiveData
		// delivers only once the fragment has started, after onCreate has returned.
		this.pickupAdapter = new PickupLocationPagerAdapter(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_location_picker, container, false);
		// viewId always holds the id looked up last, so if a lookup fails, the exception at the
		// end names that view.
		int viewId = R.id.address_search;
		SoltatorSearchView2 searchView = (SoltatorSearchView2)ViewFinder.findChildView(viewId, view);
		if(searchView != null)
		{
			viewId = R.id.map;
			FragmentContainerView map = (FragmentContainerView)ViewFinder.findChildView(viewId, view);
			if(map != null)
			{
				viewId = R.id.no_pickup_locations;
				CardView noPickupLocations = (CardView)ViewFinder.findChildView(viewId, view);
				if(noPickupLocations != null)
				{
					viewId = R.id.pickup_locations;
					ViewPager2 pager = (ViewPager2)ViewFinder.findChildView(viewId, view);
					if(pager != null)
					{
						viewId = R.id.search_area;
						Chip searchArea = (Chip)ViewFinder.findChildView(viewId, view);
						if(searchArea != null)
						{
							viewId = R.id.toolbar;
							Toolbar toolbar = (Toolbar)ViewFinder.findChildView(viewId, view);
							if(toolbar != null)
							{
								binding = new LoaderHolder((ConstraintLayout)view, searchView, map, noPickupLocations, pager, searchArea, toolbar, 0);

								// getIdentifier returns 0 when the name is unknown.
								int id = getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
								searchEditText = (EditText)((SoltatorSearchView2)binding.searchView).findViewById(id);

								((AppCompatActivity)getActivity()).setSupportActionBar((Toolbar)binding.toolbar);
								((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
								((Toolbar)binding.toolbar).getNavigationIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.smoke_backdrop), PorterDuff.Mode.SRC_IN);

								((Chip)binding.searchArea).setOnClickListener(new ClickActionHandler(this, 4));

								((ViewPager2)binding.pager).setAdapter(pickupAdapter);
								((ViewPager2)binding.pager).setOffscreenPageLimit(1);

								((ViewPager2)binding.pager).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
								{
									@Override
									public void onPageScrollStateChanged(int position)
									{
										// The argument is the scroll state, not a position; 0 is
										// ViewPager2.SCROLL_STATE_IDLE, so this runs once the
										// pager has settled on a page.
										if(position == 0)
										{
											((ViewPager2)binding.pager).getCurrentItem();

											// With no cards there is no pin to highlight or
											// location to read.
											if(pickupAdapter.getItemCount() == 0)
											{
												return;
											}

											final int index = ((ViewPager2)binding.pager).getCurrentItem();
											highlightMarker(index);
											PickupLocation location;
											synchronized(pickupAdapter)
											{
												// The location comes from the adapter, while the
												// visibility test below uses the marker at the same
												// index.
												location = (PickupLocation)pickupAdapter.locations.get(index);
											}

											// Set before the visibility check and cleared again
											// when the camera does not move.
											isPageSelecting = true;
											// A pin already in view needs no camera move, so no
											// onCameraIdle will come to clear the flag, and it is
											// cleared here instead.
											VisibleRegion region = googleMap.getProjection().getVisibleRegion();
											LatLng markerPosition;
											markerPosition = markers.get(index).getPosition();
											if(region.latLngBounds.contains(markerPosition))
											{
												isPageSelecting = false;
												return;
											}

											// This non-gesture move reaches onCameraMoveStarted
											// with the flag still set, and onCameraIdle clears it
											// once the camera stops.
											googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 14));
										}
									}
								});

								((ViewPager2)binding.pager).getChildAt(0).setOnTouchListener(new View.OnTouchListener()
								{
									// Whether a finger is currently down on the card strip.
									private boolean isDown;

									@SuppressLint ("ClickableViewAccessibility")
									@Override
									public boolean onTouch(View view, MotionEvent event)
									{
										// Pass the event on to the map, offset by the pager's start padding
										MotionEvent transparentEvent = MotionEvent.obtain(event);
										// Shifts x by the pager's start padding: a touch at x 10
										// with 40 px padding reaches the map at x 50.
										transparentEvent.offsetLocation(((ViewPager2)binding.pager).getPaddingStart(), 0f);

										((FragmentContainerView)binding.map).getChildAt(0).dispatchTouchEvent(transparentEvent);
										// The copy from obtain is returned to the pool here; the
										// original event stays owned by the caller.
										transparentEvent.recycle();

										// The map receives every event first, so with no cards the
										// strip lets touches through and the map alone handles
										// them.
										if(pickupAdapter.getItemCount() == 0)
										{
											return false;
										}

										// Moves and cancels leave isDown unchanged, so the strip
										// keeps claiming a gesture from its first down until a
										// finger lifts.
										switch(event.getActionMasked())
										{
											case MotionEvent.ACTION_DOWN:
												isDown = true;
												break;
											case MotionEvent.ACTION_POINTER_DOWN:
												isDown = true;
												break;
											case MotionEvent.ACTION_UP:
											case MotionEvent.ACTION_POINTER_UP:
												isDown = false;
												break;
										}

										return isDown;
									}
								});

								((ViewPager2)binding.pager).setPageTransformer(
									new PageMarginTransformer(
										getResources().getDimension(R.dimen.location_cards_page_margin)
									)
								);

								// ViewPager2's first child is its internal RecyclerView, where the
								// overscroll glow is turned off.
								View viewPagerRecyclerView = ((ViewPager2)binding.pager).getChildAt(0);
								if(viewPagerRecyclerView instanceof RecyclerView)
								{
									int overscroll = RecyclerView.OVER_SCROLL_NEVER;
									viewPagerRecyclerView.setOverScrollMode(overscroll);
								}

								return binding.getRoot();
							}
						}
					}
				}
			}
		}
		// Reached when any lookup returned null; if only the pager were missing, viewId would be
		// R.id.pickup_locations.
		String resourceName = view.getResources().getResourceName(viewId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The fragment can outlive its view, and clearing binding lets the map and marker
		// callbacks see that the views are gone.
		this.binding = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		try
		{
			Context context = view.getContext();
			Api<Api.ApiOptions.NoOptions> locationApi = LocationServices.API;
			// Any exception here is swallowed, and loading the map below goes ahead without the
			// location client.
			this.locationClient = new zzbp(context);
		}
		catch(Exception e)
		{
		}
		SupportMapFragment mapFragment = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map));
		// The map is requested 500 ms later on the container's handler, so onMapReady can run
		// after onDestroyView.
		if(mapFragment != null)
		{
			((FragmentContainerView)binding.map).postDelayed(() -> mapFragment.getMapAsync(mapReadyCallback), 500L);
		}
	}

	public final OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback()
	{
		@Override
		public void onMapReady(GoogleMap mapFromCallback)
		{
			// The view may already be gone when the delayed load completes.
			if(binding == null)
			{
				return;
			}
			// Listeners are attached only after the binding check, so no camera or marker callback
			// fires without a view.
			googleMap = mapFromCallback;
			googleMap.setOnCameraIdleListener(LocationPickerMapFragment.this);
			googleMap.setOnCameraMoveStartedListener(LocationPickerMapFragment.this);
			googleMap.setOnMarkerClickListener(LocationPickerMapFragment.this);
			final String[] PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
			// Fine location permission is requested each time the map becomes ready;
			// PermissionResultHandler receives the result.
			permissionLauncher.launch(PERMISSIONS);

			// Move the map's location button and zoom controls below the toolbar
			View mapView = ((FragmentContainerView)binding.map).getChildAt(0);
			// The location button is the fifth child (index 4) of the parent of the view with id 1
			// in the map's hierarchy, and the zoom controls are that parent's view with id 2.
			View mylocationButton = (View)mapView.findViewById(Integer.parseInt("1")).getParent();
			locationButtonView = ((ViewGroup)mylocationButton).getChildAt(4);
			zoomControlsView = ((View)((FragmentContainerView)binding.map).findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)locationButtonView.getLayoutParams();
			// The first call clears any existing value of the rule before it is set to TRUE.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

			int toolbarMeasuredHeight = ((Toolbar)binding.toolbar).getBottom();
			// The margin is the toolbar's bottom plus a quarter of it, using integer division; a
			// bottom of 160 px gives 160 + 40 = 200 px.
			int newTopMarginInPixels = toolbarMeasuredHeight + (toolbarMeasuredHeight / 4);
			layoutParams.setMargins(0, newTopMarginInPixels, 0, 0);

			RelativeLayout.LayoutParams zoom_layoutParams = (RelativeLayout.LayoutParams)zoomControlsView.getLayoutParams();
			zoom_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			zoom_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// The zoom controls get the same top margin, so both sit at the same height below the
			// toolbar.
			zoom_layoutParams.setMargins(0, newTopMarginInPixels, 0, 0);

			// Applied here because moveCameraTo did nothing while googleMap was still null.
			if(initialLocation != null)
			{
				moveCameraTo(initialLocation);
			}
		}
	};

	/**
	 * Launchers are registered in field initializers, during construction, because the Activity
	 * Result API requires registration before the fragment is started.
	 */
	public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new RequestMultiplePermissions(),
		new PermissionResultHandler(this));

	/**
	 * Results from activities started through this launcher go to CallbackDispatcher.
	 */
	public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new StartActivityForResult(),
		(androidx.activity.result.ActivityResultCallback) new CallbackDispatcher(this, 25));
}
