/*
 * Rebuilds the cached price data for the current user's wines. It clears the price availability,
 * market price and median tables and detaches cached vintage and user vintage entities. It then
 * walks the user's records that have a vintage id and passes their vintage ids to
 * PriceAvailabilityHelper in groups of up to 50.
 */
package com.soltator.workers;

import android.content.Context;
import android.os.Handler;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import queries.QueryConditions;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;

import app.ui2.PriceAvailabilityHelper;

import soltator.database.DatabaseHelper;

public class DownloadPriceAvailabilityWorker extends ConnectedWorker {

    public DownloadPriceAvailabilityWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result performWork() {
        Handler handler = PriceAvailabilityHelper.MAIN_HANDLER;
        DatabaseHelper.getPriceAvailabilityDao().deleteAll();
        DatabaseHelper.getDaoSession().getMarketPriceDao().deleteAll();
        DatabaseHelper.getMedianDao().deleteAll();
        // Detaching clears greenDAO's identity scope for these DAOs, so the records read below are
        // loaded fresh instead of being reused from the cache.
        DatabaseHelper.getVintageDao().detachAll();
        DatabaseHelper.getUserVintageDao().detachAll();

        ArrayList<Long> vintageIds = new ArrayList<>(50);

        QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        userVintageQueryBuilder.where(
                QueryConditions.isCurrentUser(UserVintageDao.Properties.User_id),
                UserVintageDao.Properties.Vintage_id.isNotNull()
        );
        // A lazy list loads rows as it is iterated and keeps a cursor open, which is why it is
        // closed at the end.
        LazyList<UserVintage> lazyUserVintages = userVintageQueryBuilder.listLazy();

        // Request prices in batches of 50 vintages
        for (UserVintage userVintage : lazyUserVintages) {
            vintageIds.add(userVintage.getVintage_id());
            // The list is cleared after each call, so 120 ids, for example, go out as 50 and 50
            // inside the loop and the last 20 after it.
            if (vintageIds.size() == 50) {
                PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
                vintageIds.clear();
            }
        }

        if (!vintageIds.isEmpty()) {
            PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
        }

        lazyUserVintages.close();
        return new ListenableWorker.Result.Success();
    }
}
