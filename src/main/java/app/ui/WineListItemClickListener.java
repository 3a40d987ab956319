/*
 * Item-click handler for the change-wine list that turns a tapped row into a result for the
 * calling screen. A search-wine row finishes at once with its wine id and a year. A vintage row is
 * stored on the activity and finishes the same way when the user vintage already has a year;
 * otherwise it opens the vintage picker for a result. Rows of any other type are ignored.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import model.VintageUtils;

import com.soltator.activities.SelectVintageActivity;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import android.app.Activity;

public final class WineListItemClickListener implements AdapterView.OnItemClickListener {

    public final WineListForChangeWine activity;

    public WineListItemClickListener(WineListForChangeWine wineListForChangeWine) {
        this.activity = wineListForChangeWine;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Object itemAtPosition = adapterView.getItemAtPosition(i);
        WineListForChangeWine wineListForChangeWine = this.activity;
        // Read up front because both branches fall back to it: it becomes the returned year, or
        // the picker's vintage name, when no local year exists.
        String stringExtra = wineListForChangeWine.getIntent().getStringExtra("vintage_name");
        if (itemAtPosition instanceof SearchWines) {
            int resultNone = WineListForChangeWine.RESULT_NONE;
            wineListForChangeWine.wineId = ((SearchWines) itemAtPosition).wine_id;
            Intent intent = new Intent();
            UserVintage userVintage = wineListForChangeWine.userVintage;
            // Unlike the vintage branch, a local vintage with an empty year is passed through as
            // it is rather than falling back to the extra.
            if (userVintage == null || userVintage.getLocal_vintage() == null) {
                intent.putExtra("vintage_year", stringExtra);
            } else {
                intent.putExtra("vintage_year", wineListForChangeWine.userVintage.getLocal_vintage().getYear());
            }
            intent.putExtra("wine_id", wineListForChangeWine.wineId);
            wineListForChangeWine.setResult(Activity.RESULT_OK, intent);
            wineListForChangeWine.supportFinishAfterTransition();
        } else if (itemAtPosition instanceof Vintage) {
            int resultNone = WineListForChangeWine.RESULT_NONE;
            if (itemAtPosition instanceof VintageBackend) {
                wineListForChangeWine.vintage = (VintageBackend) itemAtPosition;
                // Backend vintages are saved locally before being kept; other vintages are kept as
                // they are.
                VintageUtils.saveVintage((VintageBackend) itemAtPosition, false);
            } else {
                wineListForChangeWine.vintage = (Vintage) itemAtPosition;
            }
            UserVintage userVintage = wineListForChangeWine.userVintage;
            // A year must be present and non-empty to skip the picker.
            if (userVintage != null && userVintage.getLocal_vintage() != null && !TextUtils.isEmpty(wineListForChangeWine.userVintage.getLocal_vintage().getYear())) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("vintage_year", wineListForChangeWine.userVintage.getLocal_vintage().getYear());
                resultIntent.putExtra("wine_id", wineListForChangeWine.vintage.getWine_id());
                wineListForChangeWine.setResult(Activity.RESULT_OK, resultIntent);
                wineListForChangeWine.supportFinishAfterTransition();
                return;
            }
            // No year known yet: let the user pick the vintage first
            Intent selectIntent = new Intent(wineListForChangeWine, SelectVintageActivity.class);
            if (!TextUtils.isEmpty(stringExtra)) {
                selectIntent.putExtra("vintage_name", stringExtra);
            }
            selectIntent.putExtra("from", "WineListForChangeWine");
            // The mask id is added only when the caller set ARG_HANDLE_VINTAGE_MASK.
            if (wineListForChangeWine.getIntent().getBooleanExtra("ARG_HANDLE_VINTAGE_MASK", false) && wineListForChangeWine.vintage != null) {
                selectIntent.putExtra("ARG_VINTAGE_ID_FOR_MASK", wineListForChangeWine.vintage.getId());
            }
            Vintage vintage = wineListForChangeWine.vintage;
            int defaultValue = VintageUtils.DEFAULT_VALUE;
            // VINTAGE_TYPE is put as null when the vintage has no local wine.
            selectIntent.putExtra("VINTAGE_TYPE", vintage != null && vintage.getLocal_wine() != null ? vintage.getLocal_wine().getVintage_type() : null);
            // Request code 2 marks this picker's result when it is delivered back to the activity.
            wineListForChangeWine.startActivityForResult(selectIntent, 2);
        }
    }
}
