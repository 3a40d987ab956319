/*
 * Shows the states of one country and lets the user pick one as the shipping state. onCreate reads
 * the country code and options from the intent extras, closes the screen when the code is empty,
 * and requests the country's address format. The state field's entries, optionally narrowed by the
 * passed state filters, become the list. A search view in the menu filters that list through
 * filterStates. StateAdapter shows one code and name per row and, on a tap, starts either a
 * settings update or a cart update; ServerResponseCallback and StateCodeCallback reach back into
 * the activity through the adapter's activity field.
 */
package app.ui;

import android.app.SearchManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import executors.TaskExecutor;
import com.soltator.CoreApplication;
import app.ui2.SettingsUpdateRunnable;
import app.ui2.CartShippingUpdateTask;

import analytics.Analytics;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.soltator.activities.BaseGooglePayActivity;
import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Field;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;
import model.AddressFieldUtils;
import app.ui2.SearchSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import soltator.web.app.R;

public class ShippingDestinationActivity extends BaseGooglePayActivity {
	public RecyclerView recyclerView;

	public SearchView searchView;
	public String countryCode;
	public String source;
	public Long shoppingCartId;
	public QuantityPickerBottomSheet.AddToCartArgs argModel;
	public boolean fromPill;
	public SearchSource fromScreen;

	/**
	 * Each entry maps one state code to its name. It stays null until the address format loads,
	 * and is set back to null when the state filters match nothing, which leaves the list empty.
	 */
	public ArrayList<HashMap<String, String>> stateEntries;
	/**
	 * Optional list from the intent that narrows which states are offered.
	 */
	public List<String> stateFilters;

	public SoltatorGoRestInterface restInterface;
	public AddressFormat addressFormat2;

	/**
	 * Set to true just before a cart shipping update starts, both from a tap and from
	 * ServerResponseCallback.onCancel.
	 */
	public boolean addressSubmitted;

	public View progressBarContainer;

	@Override
	public final View getProgressView() {
		return progressBarContainer;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_shipping_destination);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			ViewUtils.setActionBarTypeface(this);
		}

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("countryCode")) {
				countryCode = bundle.getString("countryCode");
			}
			if (bundle.containsKey("FROM_SCREEN")) {
				fromScreen = (SearchSource) bundle.getSerializable("FROM_SCREEN");
			}
			if (bundle.containsKey("arg_model")) {
				argModel = (QuantityPickerBottomSheet.AddToCartArgs) bundle.getSerializable("arg_model");
			}
			if (bundle.containsKey("source")) {
				source = bundle.getString("source");
			}
			if (bundle.containsKey("ARG_FROM_PILL")) {
				fromPill = bundle.getBoolean("ARG_FROM_PILL");

			}
			if (bundle.containsKey("ARG_SHOPPING_CART_ID")) {
				shoppingCartId = bundle.getLong("ARG_SHOPPING_CART_ID");
			}
			if (bundle.containsKey("ARG_STATE_FILTERS")) {
				stateFilters = (List) bundle.getSerializable("ARG_STATE_FILTERS");
			}
		}

		// Without a country code the address format cannot be requested, so the screen closes
		// before any view lookup or request.
		if (TextUtils.isEmpty(countryCode)) {
			this.supportFinishAfterTransition();
			return;
		}

		eventTracker.track(Analytics.AnalyticsEvent.STATE_CODE_REQUEST_SHOW, "Source", source);

		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setAdapter(new StateAdapter());

		progressBarContainer = findViewById(R.id.progress_bar_container);

		// Progress stays shown until the address format call succeeds or fails; both callbacks
		// hide it.
		showProgress();

		Call<AddressFormat> addressFormatCall = restInterface.getAddressFormat(countryCode);

		addressFormatCall.enqueue(new Callback<AddressFormat>() {
			@Override
			public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
				hideProgress();

				// A non-successful response, a null body or a format without a state list leaves
				// stateEntries null and the list empty.
				if (response.isSuccessful()) {
					addressFormat2 = response.body();
					if (addressFormat2 != null) {

						HashMap<String, Field> fields = addressFormat2.fields;

						if (fields != null && fields.containsKey("state")) {
							Field stateField = addressFormat2.fields.get("state");
							if (stateField != null && stateField.list != null && stateField.list.entries != null) {

								stateEntries = stateField.list.entries;

								if (stateFilters != null) {
									// Only the entries that FilterPredicate accepts for the
									// matching values are kept, collected into a new ArrayList.
									List<String> values = AddressFieldUtils.getMatchingValues(stateField, stateFilters);
									if (values == null || values.isEmpty()) {
										stateEntries = null;
									} else {
										stateEntries = (ArrayList<HashMap<String, String>>) stateField.list.entries.stream().filter(new FilterPredicate(values, 0)).collect(Collectors.toCollection(ArrayList::new));
									}
								}
								filterStates(null);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Call<AddressFormat> call, Throwable t) {
				hideProgress();
			}
		});
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.select_shipping_destination, menu);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) this.getSystemService(SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.search_action);
		// searchView comes from the menu item's action view, so it is null until this menu is
		// created.
		searchView = (SearchView) searchMenuItem.getActionView();

		searchView.setQueryHint(getString(R.string.your_shipping_destination));

		searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));

		searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default

		// Typing and submitting run the same filter; submitting also clears focus from the search
		// view.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				filterStates(query);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				filterStates(query);
				searchView.clearFocus();
				return true;
			}
		});

		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		// Handle action bar item clicks here.
		int id = menuItem.getItemId();

		if (id == android.R.id.home) {
			this.supportFinishAfterTransition();
			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Filters stateEntries by a query into the adapter and does nothing while stateEntries is
	 * null. An empty or null query posts a task to the RecyclerView instead of building a filtered
	 * list.
	 */
	public final void filterStates(String query) {
		if (stateEntries == null) {
			return;
		}

		StateAdapter adapter = (StateAdapter) recyclerView.getAdapter();
		if (TextUtils.isEmpty(query)) {
			recyclerView.post(new androidx.room.m_2(13, this, adapter));
		} else {
			ArrayList<HashMap<String, String>> filtered = new ArrayList<>();
			// Only the first key of each entry is checked, because the inner loop breaks after one
			// pass. An entry matches when its code equals the query or its name contains it,
			// ignoring case. For {CA: California}, "ca" matches the code, "forn" matches the name,
			// and "CAL" matches only through the name.
			for (HashMap<String, String> stringStringHashMap : stateEntries) {
				for (String s : stringStringHashMap.keySet()) {
					if (s.toLowerCase().equals(query.toLowerCase()) || stringStringHashMap.get(s).toLowerCase().contains(query.toLowerCase())) {
						filtered.add(stringStringHashMap);
					}
					break;
				}
			}
			adapter.items = filtered;
			adapter.notifyDataSetChanged();
		}
	}

	public final class StateAdapter extends RecyclerView.Adapter {
		// Outer activity, reachable from listeners created outside this class
		public final ShippingDestinationActivity activity = ShippingDestinationActivity.this;

		/**
		 * The rows shown; null gives zero rows.
		 */
		public ArrayList<HashMap<String, String>> items;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			StateViewHolder viewHolder = new StateViewHolder(LayoutInflater.from(ShippingDestinationActivity.this).inflate(R.layout.select_shipping_destination_row_item, parent, false));

			// A tapped state is saved to the user's settings when it belongs to the user's country;
			// ServerResponseCallback then updates the carts. A state of another country only updates
			// the carts.
			viewHolder.itemView.setOnClickListener(v -> {
				// The position is read at tap time. A tap that has no position or lands on an
				// empty entry is ignored, since iterator().next() would throw on an empty map.
				int position = viewHolder.getBindingAdapterPosition();
				if (items == null || position == RecyclerView.NO_POSITION || items.get(position).isEmpty()) {
					return;
				}
				HashMap<String, String> entry = items.get(position);
				String code = entry.keySet().iterator().next();
				showProgress();
				// onCreate guarantees countryCode is non-empty, so equals is called on it. A
				// missing preference gives null, which counts as another country.
				if (countryCode.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", null))) {
					TaskExecutor.runOnce(new SettingsUpdateRunnable("state", code, countryCode, entry.get(code), ShippingDestinationActivity.this, new ServerResponseCallback(StateAdapter.this, code), 0));
				} else {
					addressSubmitted = true;
					TaskExecutor.runOnce(new CartShippingUpdateTask(ShippingDestinationActivity.this, new StateCodeCallback(StateAdapter.this, code), countryCode, "state", code));
				}
			});

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final StateViewHolder stateViewHolder = (StateViewHolder) holder;

			HashMap<String, String> map = items.get(position);
			// Each entry is expected to hold one pair; with more keys, the row shows the last one
			// iterated.
			for (String key : map.keySet()) {
				stateViewHolder.stateCode.setText(key);
				stateViewHolder.stateName.setText(map.get(key));
			}

		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}

		public final class StateViewHolder extends RecyclerView.ViewHolder {
			public final TextView stateCode;
			public final TextView stateName;

			public StateViewHolder(View view) {
				super(view);
				stateCode = view.findViewById(R.id.state_code);
				stateName = view.findViewById(R.id.state_name);
			}
		}
	}
}
