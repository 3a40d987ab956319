/*
 * Maps a wine type to a color resource, a localized full name or a short name. The two name
 * lookups treat null as UNKNOWN and fall back to the same localized unknown string. The color
 * lookup does not accept null.
 */
package app.scan.ui;

import android.content.Context;
import android.content.res.Resources;

import com.soltator.database.R;
import com.soltator.databasemanager.othermodels.WineType;

public final class WineTypeHelper {
    /**
     * wineType must not be null here, since switching on a null enum throws. UNKNOWN and other
     * unlisted types get R.color.ruby.
     */
    public static int getWineTypeColor(WineType wineType) {
        switch (wineType) {
            case RED:
                // Red uses its own color resource, separate from the ruby fallback given to
                // unknown types.
                return R.color.ruby_247;
            case WHITE:
                return R.color.white_wine;
            case SPARKLING:
                return R.color.sparkling_wine;
            case ROSE:
                return R.color.rose_wine;
            case DESSERT:
                return R.color.dessert_wine;
            case FORTIFIED:
                return R.color.fortified_wine;
            default:
                return R.color.ruby;
        }
    }

    /**
     * Returns the long localized name through the context; for example, null becomes UNKNOWN and
     * yields localized_unknown instead of throwing.
     */
    public static String getWineTypeName(WineType wineType, Context context) {
        switch (wineType == null ? WineType.UNKNOWN : wineType) {
            case RED:
                return context.getString(R.string.localized_red_wine);
            case WHITE:
                return context.getString(R.string.localized_white_wine);
            case SPARKLING:
                return context.getString(R.string.localized_sparkling);
            case ROSE:
                return context.getString(R.string.localized_rose_wine);
            case DESSERT:
                return context.getString(R.string.localized_dessert_wine);
            case FORTIFIED:
                return context.getString(R.string.localized_fortified_wine);
            default:
                return context.getString(R.string.localized_unknown);
        }
    }

    /**
     * Same mapping with short labels read from Resources; unlisted types reuse the long form's
     * unknown string.
     */
    public static String getWineTypeShortName(WineType wineType, Resources resources) {
        switch (wineType == null ? WineType.UNKNOWN : wineType) {
            case RED:
                return resources.getString(R.string.red);
            case WHITE:
                return resources.getString(R.string.white);
            case SPARKLING:
                return resources.getString(R.string.sparkling);
            case ROSE:
                return resources.getString(R.string.rose);
            case DESSERT:
                return resources.getString(R.string.dessert);
            case FORTIFIED:
                return resources.getString(R.string.fortified);
            default:
                return resources.getString(R.string.localized_unknown);
        }
    }
}
