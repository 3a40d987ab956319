/*
 * Fills a taste-preference band from the user's first grape preference that resolves to a grape in
 * the local database. For that grape it fetches a grape deepdive synchronously, then sets a
 * varietal filter, a one-element grape id list and a header title. The superclass load then uses
 * these for its search and display.
 */
package app.cart;

import retrofit2.Response;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.jsonModels.GrapeFilter;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.GrapeDeepdive;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ui2.SearchSource;
import network2.ApiClient;
import soltator.database.DatabaseHelper;

public final class GrapePreferenceSection extends WineBrowseSection {
    public GrapePreferenceSection(ListBindAdapter itemClickListener, FragmentActivity activity,
                                  FragmentManager fragmentManager, long objectId, SearchSource sectionParams) {
        super(itemClickListener, activity, fragmentManager, objectId, sectionParams);
    }

    @Override
    public final void applyPreferences(List<UserWinePreferenceBackend> preferences) {
        if (preferences != null) {
            for (UserWinePreferenceBackend userPref : preferences) {
                // Preferences of other object types are skipped, and the loop ends at the first
                // grape found locally, so later grape preferences are ignored.
                if (ObjectTypeId.GRAPE.equals(userPref.objectTypeId)) {
                    Grape grape = DatabaseHelper.getGrapeDao2().load(userPref.objectId);
                    if (grape != null) {
                        Response response = null;
                        try {
                            ApiClient.getInstance();
                            // Runs on the calling thread. An unsuccessful response has a null
                            // body, so deepdive is then set to null.
                            response = ApiClient.getRestInterface().getGrape(grape.getId()).execute();
                        } catch (IOException e) {
                            // Deepdive can be null, but still want to explore results
                        }
                        if (response != null) {
                            this.deepdive = (GrapeDeepdive) response.body();
                        }
                        this.filter = GrapeFilter.VARIETAL;
                        // Replaces the default empty list so the search targets just this grape.
                        this.grapeIds = new ArrayList<>();
                        this.grapeIds.add(grape.getId());
                        // Ratings-derived or declared preferences get the because-you-like title;
                        // any other source or type gets the interested title.
                        if (Source.RATINGS.equals(userPref.source) || TypeOf.DECLARED.equals(userPref.typeOf)) {
                            this.headerTitle = this.activity.getString(R.string.because_you_like_x, grape.getName());
                        } else {
                            this.headerTitle = this.activity.getString(R.string.taste_preference_interested, grape.getName());
                        }
                        return;
                    }
                }
            }
        }
    }
}
