/*
 * Shows the wine types in a list, with any type passed in "wine_type" handed to the adapter, and
 * sends taps to WineTypeItemClickListener. finish is overridden to play a slide animation, and the
 * home button calls it.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import app.adapters.WineTypeListAdapter;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import soltator.web.app.R;

/**
 * Activity for allowing user to select a wine type.
 */
public class SelectWineTypeActivity extends BaseFragmentActivity {
    public WineTypeListAdapter wineTypeAdapter;
    public ListView wineTypeListView;

    /**
     * Not in use
     */
    @Override
    public void onWebResponse(JSONObject responseObject, boolean isSuccess) {
        /* Not in use */
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_winetype);
        wineTypeListView = findViewById(R.id.listViewSelectVintage);

        wineTypeListView.setOnItemClickListener(new WineTypeItemClickListener(this));

        // Without the extra the adapter gets null instead of a current type.
        if (getIntent().hasExtra("wine_type"))
            wineTypeAdapter = new WineTypeListAdapter(this, (WineType) getIntent().getSerializableExtra("wine_type"));
        else
            wineTypeAdapter = new WineTypeListAdapter(this, null);

        wineTypeListView.setAdapter(wineTypeAdapter);
        wineTypeAdapter.notifyDataSetChanged();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home is handled here so that it goes through the overridden finish and its animation.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
