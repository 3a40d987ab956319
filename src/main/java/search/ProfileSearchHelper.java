package search;

import android.net.Uri;
import android.text.TextUtils;

import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;

import java.util.List;

/**
 * One wine or vintage row of a search result list. Each kind of result (a server search hit, a
 * vintage from the database) supplies the values; the lists and view holders read them through
 * this type.
 */
public abstract class ProfileSearchHelper {

    /** Told whether loading the picked result succeeded. */
    public interface ProfileSearchCallback {
        void onResult(boolean success);
    }

    /** The vintage id of the result. */
    public abstract long getId();

    public abstract Wine getWine();

    /** The label image, or null when the result has none. */
    public abstract Uri getImageUri();

    public abstract String getRegionName();

    /** ISO country code, e.g. "fr"; null when unknown. */
    public abstract String getCountryCode();

    public abstract String getWineryName();

    /** Words the server matched, to highlight instead of the typed query; null or empty when none. */
    public abstract List<String> getHighlightTerms();

    /** Null when the result has no rating. */
    public abstract Float getAverageRating();

    public abstract int getRatingsCount();

    /** The offer to buy from, or null. */
    public abstract PriceAvailabilityResponse.Price getPrice();

    /** Market price data, or null. */
    public abstract PriceAvailability getPriceAvailability();

    /** The vintage year as shown, e.g. "2015"; null or empty for a non-vintage wine. */
    public abstract String getVintageYear();

    /** True when the search hit a specific vintage rather than the wine. */
    public abstract boolean isVintageResult();

    /** The id of the item's wine, 0 when it has none. */
    public long getWineId() {
        Wine wine = getWine();
        return wine != null && wine.getId() != null ? wine.getId() : 0L;
    }

    /**
     * Makes the result's vintage ready to open and tells callback; a result already stored
     * locally is ready at once.
     */
    public void load(ProfileSearchCallback callback) {
        callback.onResult(true);
    }

    public boolean hasVintageYear() {
        return !TextUtils.isEmpty(getVintageYear());
    }
}
