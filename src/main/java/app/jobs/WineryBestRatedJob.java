package app.jobs;

import comparators.TopListComparator;
import soltator.database.DatabaseHelper;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import app.holders.VintageListHolder;
import app.util.ViewFinder;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This job fetches the best top rated wines for the winery from the backend.
 * Keeps the vintages that have price availability and a rating.
 */

public final class WineryBestRatedJob extends BaseJob {
    public static final int DEFAULT_PRIORITY = 0;

    public final long requestId;
    public final Long wineryId;
    public final boolean includeVintages;

    public WineryBestRatedJob(long wineryId, long requestId) {
        super(2,WineryBestRatedJob.class.getSimpleName());
        this.wineryId = wineryId;
        this.requestId = requestId;
        includeVintages = true;
    }

    @Override
    public final void onCancel(int cancelReason, Throwable throwable) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new WineryJobFailedEvent());
    }

    @Override
    public final void onRun() throws Throwable {
        // Nothing is handed on when the request fails, since the holder is null then.
        VintageListHolder holder = loadBestRatedVintages();
        if(holder!=null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(holder);
        }
    }

    /**
     * Loads the best rated vintages from the backend
     * @return the loaded vintages are returned as a wrapping holder, or null if the request was not successful
     * @throws Throwable
     */
    public final VintageListHolder loadBestRatedVintages() throws Throwable {
        VintageListHolder holder=null;
        // Its caller (VintageLoadThread) passes the vintage id first and the winery id second, so
        // requestId holds the winery id, and wineryId the vintage id that the holder carries.
        final retrofit2.Response response = getRestInterface().getWineryBestRated(requestId).execute();
        if (response.isSuccessful()){
            final List<VintageBackend> vintageBackends = (List<VintageBackend>) response.body();
            final ArrayList<Long> ids = new ArrayList<>();
            // All vintages are saved in one transaction. If a save throws,
            // setTransactionSuccessful is skipped before endTransaction runs.
            DatabaseHelper.beginNonExclusiveTransaction();
            try {
                for (VintageBackend v : vintageBackends) {
                    VintageUtils.saveVintage(v, false);
                    ids.add(v.getId());
                }
                DatabaseHelper.setTransactionSuccessful();
            } finally {
                DatabaseHelper.endTransaction();
            }
            PriceAvailabilityResponse responsePriceAvailability = null;
            // With the shown constructor this is always true, so price availability is fetched for
            // the same ids that were saved.
            if (includeVintages) {
                final ArrayList<Long> idArray = new ArrayList<>();
                for(final VintageBackend v : vintageBackends) {
                    idArray.add(v.getId());
                }
                responsePriceAvailability = PriceAvailabilityHelper.fetchPriceAvailability(idArray);
            }
            final ArrayList<Vintage> vList = new ArrayList<>();
            final org.greenrobot.greendao.query.QueryBuilder query = DatabaseHelper.getVintageDao2().queryBuilder();
            // Vintages are read back from the database by id, so their order is the query's order,
            // not the response's.
            query.where(VintageDao.Properties.Id.in(ids.toArray()), new org.greenrobot.greendao.query.WhereCondition[0]);
            final List<Vintage> vintages = query.list();
            if(vintages!=null) {
                for (final Vintage v : vintages) {
                    // A vintage is kept only if it has a region, an entry in the price response
                    // and an average rating. A null price response drops all of them.
                    if (VintageUtils.getRegion(v) != null) {
                        //Checks it has price availability and a rating for sorting
                        if (responsePriceAvailability != null && responsePriceAvailability.vintages != null
                                && responsePriceAvailability.vintages.containsKey(v.getId()) &&
                                v.getLocal_statistics() != null && v.getLocal_statistics().getRatings_average() != null) {
                            vList.add(v);
                        }
                    }
                }
                Collections.sort(vList, new TopListComparator(7));
                // The cap of ten is applied after sorting, so the top ten survive.
                if (vList.size() > 10) {
                    vList.subList(10, vList.size()).clear();
                }
            }
            // A successful request always yields a holder, even with an empty list.
            holder = new VintageListHolder();
            holder.vintages = vList;
            holder.id = wineryId;
        }
        return holder;
    }
}
