package helpers;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.util.List;

import soltator.database.DatabaseHelper;

/** Stores regions that came from the backend. */
public final class RegionHelper {

    private RegionHelper() {
    }

    /**
     * Saves the region with its background image, and the parent and sub-regions it lists. A
     * non-null parentId or country replaces the backend's value. Returns the stored row, or null
     * for a region without id.
     */
    public static Region saveRegion(RegionBackend backend, Long parentId, String country) {
        if (backend == null || backend.getId() == null) {
            return null;
        }
        Region region = new Region(backend.getId());
        region.setName(backend.getName());
        region.setSeo_name(backend.getSeo_name());
        region.setCountry(country != null ? country : backend.getCountry());
        region.setParent_id(parentId != null ? parentId : backend.getParent_id());
        WineImage image = backend.background_image;
        if (image != null && image.getLocation() != null) {
            DatabaseHelper.getDaoSession().getWineImageDao().insertOrReplace(image);
            region.setImage_id(image.getLocation());
        }
        DatabaseHelper.getRegionDao().insertOrReplace(region);
        saveAll(backend.parentRegions);
        saveAll(backend.subRegions);
        return region;
    }

    private static void saveAll(List<RegionBackend> regions) {
        if (regions != null) {
            for (RegionBackend related : regions) {
                saveRegion(related, null, null);
            }
        }
    }
}
