/*
 * Fills a taste-preference band from the user's first region preference that resolves to a region
 * in the local database. It sets a one-element region id list and a header title. When the region
 * has a wine image, it also sets the band's background image URL. The superclass load calls it
 * before running the search.
 */
package app.cart;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import java.util.ArrayList;
import java.util.List;

import app.ui2.SearchSource;
import soltator.database.DatabaseHelper;

public final class RegionPreferenceSection extends WineBrowseSection {
    public RegionPreferenceSection(ListBindAdapter itemClickListener, FragmentActivity activity,
                                   FragmentManager fragmentManager, long objectId, SearchSource searchSource) {
        super(itemClickListener, activity, fragmentManager, objectId, searchSource);
    }

    @Override
    public final void applyPreferences(List<UserWinePreferenceBackend> preferences) {
        if (preferences != null) {
            for (UserWinePreferenceBackend userPref : preferences) {
                // Only region preferences are considered, and the loop stops at the first one
                // found locally; ids missing from the database move on to the next preference.
                if (ObjectTypeId.REGION.equals(userPref.objectTypeId)) {
                    Region region = DatabaseHelper.getRegionDao2().load(userPref.objectId);
                    if (region != null) {
                        this.regionIds = new ArrayList<>();
                        this.regionIds.add(region.getId());
                        // Ratings-based or declared preferences read as because-you-like; all
                        // others read as interested.
                        if (Source.RATINGS.equals(userPref.source) || TypeOf.DECLARED.equals(userPref.typeOf)) {
                            this.headerTitle = this.activity.getString(R.string.because_you_like_x, region.getName());
                        } else {
                            this.headerTitle = this.activity.getString(R.string.taste_preference_interested, region.getName());
                        }
                        // Without a wine image, imageUrl keeps its earlier value, which
                        // getBackgroundImage turns into null when unset.
                        if (region.getWineImage() != null) {
                            this.imageUrl = region.getWineImage().getLocation();
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }
}
