/*
 * Taste-preference band for a region. getObjectName loads the region by preferenceObjectId from
 * the database and stores it in the region field. getBackgroundImage reads only that field, so it
 * returns null until the name has been requested.
 */
package app.market.band;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Region;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import model.ImageUrlUtils;
import soltator.database.DatabaseHelper;

public final class RegionItem extends TastePreferenceBand
{
    public Region region;

    public RegionItem(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity)
    {
        super(baseChapterAdapter, activity, PreferenceKind.REGION);
    }

    @Override
    public final String getObjectName()
    {
        region = DatabaseHelper.getRegionDao2().load(preferenceObjectId);
        if (region != null)
        {
            return region.getName();
        }

        // Empty name when no region matches the id.
        return "";
    }

    @Override
    public final Uri getBackgroundImage()
    {
        // Returns the region's wine image location with an https scheme applied, or null if the
        // region, its image or the location is missing.
        return region != null && region.getWineImage() != null && region.getWineImage().getLocation() != null ? Uri.parse(ImageUrlUtils.withHttpsScheme(region.getWineImage().getLocation())) : null;
    }
}
