/*
 * Writes region data from the server into the local database. replaceUserRatedRegions swaps a
 * user's whole set of rated regions inside one transaction. upsertRegion merges a single region
 * into the region table, points the given wine and winery at the stored copy, and returns that
 * copy detached from the session.
 */
package app.ui2;

import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserRatedRegion;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.UserRatedRegionBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;

import labelscan.LabelScanManager;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import soltator.database.DatabaseHelper;

import java.util.List;

public final class RegionSync {

    public static void replaceUserRatedRegions(long userId, List<UserRatedRegionBackend> ratedRegions) {
        // The delete and the inserts share one transaction, so the user never ends up with a
        // partial set; an exception skips setTransactionSuccessful, and endTransaction then rolls
        // everything back.
        DatabaseHelper.beginTransaction();
        try {
            QueryBuilder<UserRatedRegion> qb = DatabaseHelper.getUserRatedRegionDao2().queryBuilder();
            qb.where(UserRatedRegionDao.Properties.UserId.eq(userId), new WhereCondition[0]);
            // Rows are removed without detaching entities already loaded in the session.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            // An empty list leaves the user with no rated regions.
            for (UserRatedRegionBackend urr : ratedRegions) {
                UserRatedRegion newUserRegion = new UserRatedRegion(userId, urr.getRegionId(),
                        urr.getLevelId(), urr.getRatingsAverage(), urr.getRatingsCount());
                DatabaseHelper.getUserRatedRegionDao2().insertOrReplace(newUserRegion);
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    public static Region upsertRegion(RegionBackend backendRegion, WineBackend wine, WineryBackend winery) {
        Region localRegion = null;
        // A null backend region returns null and writes nothing.
        if (backendRegion != null) {
            localRegion = DatabaseHelper.getRegionDao2().load(backendRegion.getId());
            if (localRegion == null) {
                // The backend object itself is inserted and linked to the wine and winery, then
                // the stored entity is reloaded by id for the updates below.
                DatabaseHelper.getRegionDao2().insert(backendRegion);
                if (wine != null) {
                    wine.setLocal_region(backendRegion);
                }

                if (winery != null) {
                    winery.setLocal_region(backendRegion);
                }

                localRegion = DatabaseHelper.getRegionDao2().load(backendRegion.getId());
            } else {
                if (wine != null) {
                    wine.setLocal_region(localRegion);
                }

                if (winery != null) {
                    winery.setLocal_region(localRegion);
                }

                // For an existing row only the parent id is taken from the backend, apart from the
                // image and sub-region count set below.
                localRegion.setParent_id(backendRegion.getParent_id());
            }

            WineImageBackend backgroundImage = backendRegion.background_image;
            // Image variations are stored before the region records the image location; an image
            // without variations is left out entirely.
            if (backgroundImage != null && backgroundImage.variations != null) {
                LabelScanManager.storeImageVariations(backgroundImage);
                localRegion.setBackground_image_id(backendRegion.background_image.getLocation());
            }

            if (backendRegion.statistics != null) {
                localRegion.setSub_regions_count(backendRegion.statistics.subRegionsCount);
            }

            // Detaching after the write means later changes to the returned object do not reach
            // the session's cached copy.
            DatabaseHelper.getRegionDao2().insertOrReplace(localRegion);
            DatabaseHelper.getRegionDao2().detach(localRegion);
        }
        return localRegion;
    }
}
