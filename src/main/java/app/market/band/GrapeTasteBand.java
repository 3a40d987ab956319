/*
 * Grape form of the taste preference band. It names the grape chosen by the parent's load from the
 * local database, and picks a bubble colour scheme from the grape deepdive fetched during that
 * load.
 */
package app.market.band;

import androidx.fragment.app.FragmentActivity;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.views.BubblesTextureView;
import soltator.database.DatabaseHelper;

public final class GrapeTasteBand extends TastePreferenceBand {

    public GrapeTasteBand(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity) {
        super(baseChapterAdapter, activity, TastePreferenceBand.PreferenceKind.GRAPE);
    }

    /**
     * Relies on preferenceObjectId having been set by TastePreferenceBand.handleError. A grape
     * missing from the database yields an empty name.
     */
    @Override public String getObjectName() {
        final Grape load = DatabaseHelper.getGrapeDao2().load(preferenceObjectId);
        return load == null ? "" : load.getName();
    }

    /**
     * RUBY until a deepdive is loaded. Color 1, and any value not listed because default shares
     * case 1, gives GOLDEN. Color 2 gives CASH, 5 gives CASETTA, and 3 or 4 give RUBY.
     */
    @Override public BubblesTextureView.Scheme getScheme() {
        if (deepdive == null) {
            return BubblesTextureView.Scheme.RUBY;
        }
        switch (deepdive.color) {
            default:
            case 1:
                return BubblesTextureView.Scheme.GOLDEN;
            case 2:
                return BubblesTextureView.Scheme.CASH;
            case 5:
                return BubblesTextureView.Scheme.CASETTA;
            case 3:
            case 4:
                return BubblesTextureView.Scheme.RUBY;
        }
    }
}
