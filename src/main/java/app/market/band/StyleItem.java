/*
 * Taste-preference band for a wine style. getObjectName loads the style by preferenceObjectId and
 * keeps it in the style field. getBackgroundImage then uses that field to choose an image and
 * returns null until getObjectName has found a style.
 */
package app.market.band;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.WineStyle;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import model.ImageUrlUtils;
import soltator.database.DatabaseHelper;

public final class StyleItem extends TastePreferenceBand
{
    public WineStyle style;
    public StyleItem(EnumMapBindAdapter baseChapterAdapter, FragmentActivity activity)
    {
        super(baseChapterAdapter, activity, PreferenceKind.STYLE);
    }

    @Override
    public final String getObjectName()
    {
        // Reloaded on every call, replacing the previous value; a failed lookup sets the field to
        // null.
        style = DatabaseHelper.getWineStyleDao2().load(preferenceObjectId);
        if (style != null)
        {
            return style.getName();
        }

        return "";
    }

    @Override
    public final Uri getBackgroundImage()
    {
        if (style != null)
        {
            String location = null;
            // The style's own background image wins, and the local region's wine image is the
            // fallback. If that location is null too, the method returns null.
            if (style.getBackgroundImage() != null && style.getBackgroundImage().getLocation() != null)
            {
                location = style.getBackgroundImage().getLocation();
            } else if (style.getLocal_region() != null && style.getLocal_region().getWineImage() != null)
            {
                location = style.getLocal_region().getWineImage().getLocation();
            }

            if (location != null)
            {
                // withHttpsScheme is applied to whichever source was chosen before parsing.
                return Uri.parse(ImageUrlUtils.withHttpsScheme(location));
            }
        }

        return null;
    }
}
