/*
 * Fills a taste-preference band from the user's first style preference that resolves to a wine
 * style in the local database. It sets a one-element style id list and a header title, then picks
 * the background image. That is the style's own background image if it has a location, else the
 * wine image of the style's local region, else none.
 */
package app.cart;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import java.util.ArrayList;
import java.util.List;

import app.ui2.SearchSource;
import soltator.database.DatabaseHelper;

public final class StylePreferenceSection extends WineBrowseSection {
    public StylePreferenceSection(ListBindAdapter itemClickListener, FragmentActivity activity,
                                  FragmentManager fragmentManager, long objectId, SearchSource sectionParams) {
        super(itemClickListener, activity, fragmentManager, objectId, sectionParams);
    }

    @Override
    public final void applyPreferences(List<UserWinePreferenceBackend> preferences) {
        if (preferences != null) {
            for (UserWinePreferenceBackend userPref : preferences) {
                // Non-style preferences and ids missing from the database are skipped, and the
                // first match ends the loop.
                if (ObjectTypeId.STYLE.equals(userPref.objectTypeId)) {
                    WineStyle wineStyle = DatabaseHelper.getWineStyleDao2().load(userPref.objectId);
                    if (wineStyle != null) {
                        this.styleIds = new ArrayList<>();
                        this.styleIds.add(wineStyle.getId());
                        // The title depends on how the preference arose: from ratings or declared
                        // gives because-you-like, and any other gives interested.
                        if (Source.RATINGS.equals(userPref.source) || TypeOf.DECLARED.equals(userPref.typeOf)) {
                            this.headerTitle = this.activity.getString(R.string.because_you_like_x, wineStyle.getName());
                        } else {
                            this.headerTitle = this.activity.getString(R.string.taste_preference_interested, wineStyle.getName());
                        }
                        if (wineStyle.getBackgroundImage() != null && wineStyle.getBackgroundImage().getLocation() != null) {
                            this.imageUrl = wineStyle.getBackgroundImage().getLocation();
                            return;
                        } else if (wineStyle.getLocal_region() == null || wineStyle.getLocal_region().getWineImage() == null) {
                            return;
                        } else {
                            this.imageUrl = wineStyle.getLocal_region().getWineImage().getLocation();
                            return;
                        }
                    }
                }
            }
        }
    }
}
