package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.holders.IdParamS;
import app.ui.AddPlaceTextWatcher;
import app.ui.KeyboardVisibilityListener;
import app.ui.MapReadyCallback;
import app.ui2.DateFormats;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.workers.AddPlaceWorker;

import java.util.Locale;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Adds a place that is not listed yet: its name, address and category, and where it is, picked by
 * a tap on the map. The place is stored locally and sent to the server in the background
 * (AddPlaceWorker); the screen returns its local id as "location_id", as a picked place is
 * returned.
 */
public class AddPlaceActivity extends BaseFragmentActivity {
    /** Request code of the category picker. */
    public static final int REQUEST_CATEGORY = 1;

    /* ...
     * Views
     * ...
     */
    public EditText nameField;
    public EditText addressField;
    public TextView categoryView;
    public MenuItem saveMenuItem;
    public GoogleMap map;
    /** The marker's icon; null keeps the map's default marker. */
    public BitmapDescriptor markerIcon;

    /* ...
     * Variables
     * ...
     */
    /** Set once the user has tapped the map; latitude and longitude then hold the spot. */
    public boolean locationPicked;
    public double latitude;
    public double longitude;
    public boolean keyboardOpen;
    public String category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_place_activity);

        nameField = findViewById(R.id.edtPlaceName);
        addressField = findViewById(R.id.edtPlaceAddress);
        categoryView = findViewById(R.id.txtPlaceCategory);

        AddPlaceTextWatcher textWatcher = new AddPlaceTextWatcher(this);
        nameField.addTextChangedListener(textWatcher);
        addressField.addTextChangedListener(textWatcher);
        categoryView.setOnClickListener(view -> startActivityForResult(new Intent(this, SelectCategoryActivity.class), REQUEST_CATEGORY));

        View root = findViewById(R.id.add_place_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.add_place_map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new MapReadyCallback(this));
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.add_place);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        saveMenuItem = menu.findItem(R.id.action_done);
        saveMenuItem.setEnabled(nameField.getText().toString().trim().length() > 0
                && addressField.getText().toString().trim().length() > 0 && locationPicked);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            DateFormats.hideKeyboard(this);
            finish();
            return true;
        } else if (id == R.id.action_done) {
            savePlace();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK && data != null) {
            category = data.getStringExtra("categoryName");
            categoryView.setText(category);
        }
    }

    /**
     * Stores the place and hands it to AddPlaceWorker, then returns its local id. Nothing is saved
     * without a name, an address and a spot on the map.
     */
    public final void savePlace() {
        String name = nameField.getText().toString().trim();
        String street = addressField.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(street) || !locationPicked) {
            return;
        }
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(false);
        }
        Address address = new Address();
        address.street = street;
        // The worker maps the country's name back to its code; the place lies in the user's country.
        String countryCode = preferences.getString("pref_key_country", null);
        if (!TextUtils.isEmpty(countryCode)) {
            address.country = new Locale("", countryCode.toUpperCase(Locale.US)).getDisplayCountry();
        }
        Place place = new Place();
        place.setName(name);
        place.setAddress(address);
        place.setLat(latitude);
        place.setLng(longitude);
        place.setCategory(category);
        DatabaseHelper.getPlaceDao().insert(place);
        AddPlaceWorker.enqueue(getApplicationContext(), place, AddPlaceBody.Type.location);

        Intent data = new Intent();
        data.putExtra("location_id", place.getLocal_id());
        data.putExtra("location_name", name);
        setResult(RESULT_OK, data);
        if (keyboardOpen) {
            DateFormats.hideKeyboard(this);
        }
        finish();
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }
}
