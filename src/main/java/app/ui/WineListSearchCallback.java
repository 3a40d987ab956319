/*
 * Retrofit callback that fills the change-wine list with search results, one section per wine
 * type. A successful response turns each typed wine into a SearchWines row and groups the rows by
 * type in first-seen order. It then moves the section for the current wine's type to the front and
 * builds a ChangeWineAdapter per section inside a sectioned adapter. Network failures and error
 * statuses hide the progress and show the offline screen with matching messages.
 */
package app.ui;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.adapters.ChangeWineAdapter;
import app.adapters.SectionedAdapter;
import app.scan.ui.WineTypeHelper;

import com.soltator.CoreApplication;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.restmanager.jsonModels.SearchWines;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import soltator.web.app.R;
import android.view.View;

public final class WineListSearchCallback implements Callback<List<WineBackend>> {

    public final WineListForChangeWine wineListActivity;

    public WineListSearchCallback(WineListForChangeWine wineListForChangeWine) {
        this.wineListActivity = wineListForChangeWine;
    }

    @Override
    public final void onFailure(Call<List<WineBackend>> call, Throwable throwable) {
        WineListForChangeWine wineListForChangeWine = this.wineListActivity;
        wineListForChangeWine.loadingProgress.setVisibility(View.GONE);
        wineListForChangeWine.offlineScreen.setVisibility(View.VISIBLE);
        wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.no_internet_connection));
        wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.try_again_when_you_are_online));
    }

    @Override
    public final void onResponse(Call<List<WineBackend>> call, Response<List<WineBackend>> apiResponse) {
        WineListForChangeWine wineListForChangeWine = this.wineListActivity;
        if (apiResponse.isSuccessful()) {
            List<WineBackend> list = apiResponse.body();
            if (list != null) {
                Iterator<WineBackend> iterator = list.iterator();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Group the wines by their wine type, keeping the order in which types first appear
                while (iterator.hasNext()) {
                    WineBackend backend = iterator.next();
                    // Wines without a type id are dropped, since every section is keyed by type.
                    if (backend.getType_id() != null) {
                        SearchWines searchWines = new SearchWines();
                        searchWines.wine_id = backend.getId();
                        // A missing winery becomes an empty name, so winery_name is never null.
                        searchWines.winery_name = backend.winery == null ? "" : backend.winery.getName();
                        searchWines.wine_type = backend.getType_id();
                        searchWines.wine_name = backend.getName();
                        WineImageBackend wineImageBackend = backend.image;
                        // The label is the string form of the medium variation, or null when the
                        // image, its variations or the medium entry is missing.
                        searchWines.wine_label = (wineImageBackend == null || wineImageBackend.variations == null) || wineImageBackend.variations.medium == null ? null : wineImageBackend.variations.medium.toString();
                        if (!linkedHashMap.containsKey(backend.getType_id())) {
                            // A list is created only when the first wine of a type arrives, so
                            // every section list holds at least one row.
                            linkedHashMap.put(backend.getType_id(), new ArrayList());
                        }
                        ((List) linkedHashMap.get(backend.getType_id())).add(searchWines);
                    }
                }
                wineListForChangeWine.wineAdapter = new SectionedAdapter(wineListForChangeWine);
                WineType wineType = null;
                UserVintage userVintage = wineListForChangeWine.userVintage;
                // The current type comes from the user vintage's local wine, or else from the
                // label scan's vintage. With neither, it stays null, and since map keys are never
                // null, no section is moved.
                if (userVintage != null && userVintage.getLocal_vintage() != null && wineListForChangeWine.userVintage.getLocal_vintage().getLocal_wine() != null) {
                    wineType = wineListForChangeWine.userVintage.getLocal_vintage().getLocal_wine().getType_id();
                } else {
                    LabelScan labelScan = wineListForChangeWine.labelScan;
                    if (labelScan != null && labelScan.getVintage() != null && wineListForChangeWine.labelScan.getVintage().getLocal_wine() != null) {
                        wineType = wineListForChangeWine.labelScan.getVintage().getLocal_wine().getType_id();
                    }
                }
                // The section matching the current wine's type goes first
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    // Map keys are unique, so at most one section goes to the front; the rest keep
                    // their first-seen order behind it.
                    if (entry.getKey() == wineType) {
                        wineListForChangeWine.sections.add(0, entry);
                    } else {
                        wineListForChangeWine.sections.add(entry);
                    }
                }
                ArrayList arrayList = wineListForChangeWine.sections;
                Iterator<Map.Entry<WineType, List<SearchWines>>> sectionIterator = arrayList.iterator();
                while (sectionIterator.hasNext()) {
                    Map.Entry<WineType, List<SearchWines>> section = sectionIterator.next();
                    // get(0) cannot fail because every section list is non-empty. wineMatcher is
                    // reassigned on each pass, so it ends up holding the last section's adapter.
                    wineListForChangeWine.wineMatcher = new ChangeWineAdapter(wineListForChangeWine, section.getValue(), section.getKey(), section.getValue().get(0).winery_name);
                    // Each section header fills the from_same_winery_caps format with the
                    // upper-cased wine type name.
                    wineListForChangeWine.wineAdapter.addSection(String.format(wineListForChangeWine.getString(R.string.from_same_winery_caps), WineTypeHelper.getWineTypeName(section.getKey(), CoreApplication.appContext).toUpperCase()), wineListForChangeWine.wineMatcher);
                }
            }
            // This also runs when the body is null, in which case wineAdapter keeps whatever it
            // held before.
            wineListForChangeWine.listView.setAdapter(wineListForChangeWine.wineAdapter);
            wineListForChangeWine.offlineScreen.setVisibility(View.GONE);
            wineListForChangeWine.loadingProgress.setVisibility(View.GONE);
            return;
        }
        wineListForChangeWine.loadingProgress.setVisibility(View.GONE);
        wineListForChangeWine.offlineScreen.setVisibility(View.VISIBLE);
        int code = apiResponse.code();
        // Server errors 500 and 503 get the connectivity messages; any other failing status gets
        // the same offline messages as onFailure.
        if (code == 500 || code == 503) {
            wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.networkconnectivity_title));
            wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.networkconnectivity_desc));
            return;
        }
        wineListForChangeWine.errorText.setText(wineListForChangeWine.getString(R.string.no_internet_connection));
        wineListForChangeWine.tryAgainText.setText(wineListForChangeWine.getString(R.string.try_again_when_you_are_online));
    }
}
