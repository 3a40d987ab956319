/*
 * Turns backend top lists into TopList rows and stores them, with their images, through
 * DatabaseHelper's DAOs.
 */
package helpers;

import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import java.util.List;

import soltator.database.DatabaseHelper;

/** Stores top lists that came from the backend. */
public final class TopListHelper {

    private TopListHelper() {
    }

    /** Saves each list (lists without id are skipped) with its image. */
    public static void saveTopLists(List<TopListBackend> backends) {
        if (backends == null) {
            return;
        }
        for (TopListBackend backend : backends) {
            // A null entry is skipped like one without id, so one bad entry does not stop the
            // rest.
            if (backend == null || backend.getId() == null) {
                continue;
            }
            // The image id starts as the backend's image_id.
            TopList topList = new TopList(backend.getId(), backend.getName(), backend.getSeo_name(),
                    backend.getDescription(), backend.getShort_description(), backend.getCountry(),
                    backend.getState(), backend.getLevel(), backend.getImage_id(), null);
            WineImage image = backend.image;
            // An image with a location is stored first, and its location then replaces that image
            // id.
            if (image != null && image.getLocation() != null) {
                DatabaseHelper.getDaoSession().getWineImageDao().insertOrReplace(image);
                topList.setImage_id(image.getLocation());
            }
            // insertOrReplace overwrites an earlier row with the same id.
            DatabaseHelper.getTopListDao().insertOrReplace(topList);
        }
    }
}
