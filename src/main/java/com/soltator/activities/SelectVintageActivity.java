/*
 * Shows a list of vintage years and lets the user pick one, using settings read from the extras
 * bundle. onCreate works out the vintage type, the local wine id, the wine type and an optional
 * masking vintage. It then builds the year list either from LabelScanManager's masked years or
 * from the current year down to 1790, behind a leading 0 entry. VintageAdapter2 displays the list
 * and VintageYearClickListener handles taps on it. A non-empty vintage name from the intent is
 * also stored under "vintage_year" in the private "wine_list" preferences.
 */
package com.soltator.activities;

import labelscan.LabelScanManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import app.adapters.VintageAdapter2;
import app.ui.VintageYearClickListener;

import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Activity for allowing user to select a vintage year.
 */
public class SelectVintageActivity extends BaseFragmentActivity
{
	public VintageAdapter2 vintageAdapter;
    public SharedPreferences winePrefs;
    public String vintageName;
	public Vintage selectedVintage;
	/**
	 * Raw list passed to the adapter: Integer years in the unmasked case, or whatever
	 * LabelScanManager.toYearList returns.
	 */
	public ArrayList vintageYears = new ArrayList<>();
    public WineType wineType = null;
	public VintageType vintageType;
    public ListView vintageListView;
    /**
     * Stays 0 when the bundle has no "local_wine_id".
     */
    public long localWineId;
    public Vintage maskedVintage;

	@Override
    public void onWebResponse(JSONObject responseObject, boolean isSuccess)
	{
        /* Not in use */
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        Bundle argumentBundle = getExtrasBundle();
        if (argumentBundle.containsKey("vintage_id"))
        {
            long vintageId = argumentBundle.getLong("vintage_id");
            selectedVintage = DatabaseHelper.getVintageDao2().load(vintageId);
            // The type comes from the stored vintage's local wine. It is null when the vintage or
            // its wine is missing, which lets the "VINTAGE_TYPE" extra take over below.
            vintageType = selectedVintage != null && selectedVintage.getLocal_wine() != null ? selectedVintage.getLocal_wine().getVintage_type() : null;
        }

        if (vintageType == null && argumentBundle.containsKey("VINTAGE_TYPE"))
        {
            vintageType = (VintageType) (argumentBundle.getSerializable("VINTAGE_TYPE"));
        }

        if (argumentBundle.containsKey("local_wine_id"))
        {
            localWineId = argumentBundle.getLong("local_wine_id",0);
        }

        if (argumentBundle.containsKey("wine_type"))
        {
            wineType = (WineType) (argumentBundle.getSerializable("wine_type"));
        }

        // A masking vintage limits the year choices to those LabelScanManager derives from it.
        if (argumentBundle.containsKey("ARG_VINTAGE_ID_FOR_MASK"))
        {
            long vintageId = argumentBundle.getLong("ARG_VINTAGE_ID_FOR_MASK");
            maskedVintage = DatabaseHelper.getVintageDao2().load(vintageId);
        }

		setContentView(R.layout.select_vintage);
		winePrefs = getSharedPreferences("wine_list",
				Context.MODE_PRIVATE);
		Intent intent = getIntent();
		vintageName = intent.getStringExtra("vintage_name");
		vintageListView = findViewById(R.id.listView);
		vintageListView.setOnItemClickListener(new VintageYearClickListener(this));

        if (maskedVintage != null) {
            ArrayList vintages = LabelScanManager.getMaskedYears(maskedVintage);
            // ">0" marks a wine without vintage: return an empty year right away
            if (vintages != null && vintages.contains(">0")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("vintage_year", "");
                returnIntent.putExtra("local_wine_id", localWineId);
                returnIntent.putExtra("wine_type", wineType);
                setResult(Activity.RESULT_OK, returnIntent);
                this.supportFinishAfterTransition();
            }
            // The masked list replaces the empty default, and the full year range below is not
            // built.
            vintageYears = LabelScanManager.toYearList(vintages);
        }
        else {
            // A 0 entry goes ahead of the years, so a current year Y gives 0, Y, Y-1, and so on
            // down to 1790: Y-1788 entries in all.
            vintageYears.add(0);
            int yearNow = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = yearNow; i >= 1790; i--) {
                vintageYears.add(i);
            }
        }

		vintageAdapter = new VintageAdapter2(this,vintageYears,vintageName);

		// An empty or null name leaves the stored preference untouched.
		if (!TextUtils.isEmpty(vintageName))
			winePrefs
					.edit()
					.putString("vintage_year", vintageName)
					.apply();

		vintageListView.setAdapter(vintageAdapter);
		// The adapter is fully built before being set, so this refresh only repeats what
		// setAdapter already shows.
		vintageAdapter.notifyDataSetChanged();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
	}
}
