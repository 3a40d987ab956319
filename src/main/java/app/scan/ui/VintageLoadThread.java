/*
 * Background thread that refreshes one vintage and its related data from the server into the local
 * database, then posts VintageLoadedEvent. run works in order: optional user vintage sync, vintage
 * details, match percentage, winery sponsorship, reviews, similar vintages, prices and winery
 * jobs, cellar action, user wine style, winery details. The running flag is checked between steps
 * so clearing it stops the load early, and a failed required fetch also ends the run without the
 * final event. Jobs run inline through onRun, so every step blocks this thread.
 */
package app.scan.ui;

import app.jobs.CellarActionJob;
import app.jobs.CheckoutPricesTask;
import app.jobs.RefreshVintageReviewsJob;
import app.jobs.SimilarVintagesJob;
import app.jobs.WineryBestRatedJob;
import app.jobs.WineryReviewsJob;
import checkout.PlusCheckoutListener;
import app.ui.AppHelpers2;
import app.ui2.AppConfigManager;
import app.ui2.UserVintageUtils;
import model.VintageUtils;
import app.vintage.VintageLoadedEvent;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WinerySponsorshipDao;
import com.soltator.jsonModels.MatchPercentageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import network2.ApiClient;

import org.greenrobot.greendao.AbstractDao;

import soltator.database.DatabaseHelper;

import android.util.Log;

public final class VintageLoadThread extends Thread
{
    /**
     * Starts true and run only reads it at each checkpoint, so another thread can clear it to
     * cancel.
     */
    public final AtomicBoolean running;
    /**
     * Always false from the only constructor, so the vintage details are fetched from the server
     * even when a local row exists.
     */
    public final boolean preferLocal;
    public final long vintageId;
    public final Long userVintageId;
    /**
     * Local user vintage loaded at the start of run; refreshed after its server copy is saved and
     * later used to refresh its local vintage.
     */
    public UserVintage userVintage;
    
    public VintageLoadThread(final long vintageId, final Long userVintageId) {
        super();
        this.running = new AtomicBoolean(true);
        this.vintageId = vintageId;
        this.userVintageId = userVintageId;
        this.preferLocal = false;
    }
    
    @Override
    public final void run() {
        // Set when the thread is built, so clearing running before the thread starts ends the load here.
        if (!this.running.get()) {
            return;
        }
        if (this.userVintageId != null) {
            this.userVintage = (UserVintage)DatabaseHelper.getUserVintageDao2().load(this.userVintageId);
            // Only a stored row with an id is synced; an unsuccessful response or an IOException
            // ends the whole run, skipping the vintage load too.
            if (this.userVintage != null && this.userVintage.getId() != null) {
                try {
                    ApiClient.getInstance();
                    final retrofit2.Response response = ApiClient.getRestInterface().getUserVintage(this.userVintage.getId(), true).execute();
                    if (!response.isSuccessful()) {
                        return;
                    }
                    final UserVintageBackend userVintageBackend = (UserVintageBackend)response.body();
                    UserVintageUtils.save(userVintageBackend);
                }
                catch (IOException ex) {
                    return;
                }
                try {
                    // Re-reads the entity from the database so it reflects what
                    // UserVintageUtils.save wrote; refresh failures are ignored.
                    this.userVintage.refresh();
                }
                catch (Exception ex) {}
            }
        }
        if (!this.running.get()) {
            return;
        }
        Vintage vintage = (Vintage)DatabaseHelper.getVintageDao2().load(this.vintageId);
        if (!this.preferLocal || vintage == null) {
            try {
                ApiClient.getInstance();
                // The saved state preference, or null when unset, is sent with the vintage id; a
                // failed call ends the run.
                final retrofit2.Response response = ApiClient.getRestInterface().getVintageDetails(String.valueOf(this.vintageId), true, TopListInclude.reference, true, null, null, CoreApplication.instance.getPreferences().getString("pref_key_state", (String)null), true).execute();
                if (!response.isSuccessful()) {
                    return;
                }
                final VintageBackend vintageBackend = (VintageBackend)response.body();
                VintageUtils.saveVintage(vintageBackend, false);
                // Reloads by the id in the response rather than vintageId, so the local entity is
                // the row just saved.
                vintage = (Vintage)DatabaseHelper.getVintageDao2().load(vintageBackend.getId());
            }
            catch (IOException ex) {
                return;
            }
        }
        // No local vintage after the fetch means there is nothing to load related data for.
        if (vintage == null) {
            return;
        }
        if (!this.running.get()) {
            return;
        }
        // Match percentage is fetched only when the config value match_for_you is 1; it is stored
        // with insertOrReplace, and its failures are ignored so loading continues.
        if (AppConfigManager.getInstance().getLong("match_for_you") == 1L) {
            try {
                ApiClient.getInstance();
                final retrofit2.Response response = ApiClient.getRestInterface().getMatchPercentage(CoreApplication.getCurrentUserId(), this.vintageId).execute();
                if (response.isSuccessful()) {
                    final MatchPercentageBackend matchPercentageBackend = (MatchPercentageBackend)response.body();
                    final MatchPercentage matchPercentage = new MatchPercentage(this.vintageId, matchPercentageBackend.matchPercentage, matchPercentageBackend.status);
                    DatabaseHelper.getDaoSession().getMatchPercentageDao().insertOrReplace(matchPercentage);
                }
            }
            catch (IOException ex) {}
        }
        if (!this.running.get()) {
            return;
        }
        final Wine local_wine = vintage.getLocal_wine();
        try {
            // Winery status 3 posts PlusCheckoutListener; otherwise stored sponsorship rows for
            // the wine's winery are deleted, with errors there ignored.
            if (vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null && Integer.valueOf(3).equals(vintage.getLocal_wine().getLocal_winery().getStatus())) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlusCheckoutListener());
            }
            else {
                try {
                    final org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getDaoSession().getWinerySponsorshipDao().queryBuilder();
                    queryBuilder.where(WinerySponsorshipDao.Properties.WineryId.eq(vintage.getLocal_wine().getWinery_id()), new org.greenrobot.greendao.query.WhereCondition[0]);
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                catch (Exception ex) {}
            }
            // These jobs run synchronously in order, with events posted after reviews and after
            // prices; any Throwable in this block is logged and skips the rest of the block but
            // not later steps.
            new RefreshVintageReviewsJob(this.vintageId, 4).onRun();
            org.greenrobot.eventbus.EventBus.getDefault().post(new AppHelpers2());
            new SimilarVintagesJob(this.vintageId).onRun();
            // Price and winery jobs need the local wine, and the winery jobs also its winery id.
            if (local_wine != null) {
                new CheckoutPricesTask(vintage.getWine_id(), this.vintageId).onRun();
                org.greenrobot.eventbus.EventBus.getDefault().post(new cb.CheckoutPricesLoadedEvent());
                if (local_wine.getWinery_id() != null) {
                    new WineryReviewsJob(vintage.getWine_id(), this.vintageId, local_wine.getWinery_id()).onRun();
                    new WineryBestRatedJob(this.vintageId, local_wine.getWinery_id()).onRun();
                }
            }
        }
        catch (Throwable t) {
            Log.e("d", "Throwable: " + t);
        }
        if (!this.running.get()) {
            return;
        }
        try {
            // Cellar job errors are ignored so the user style and winery steps still run.
            new CellarActionJob(vintage).onRun();
        }
        catch (Throwable t) {}
        if (!this.running.get()) {
            return;
        }
        try {
            if (local_wine != null && local_wine.getStyle_id() != null) {
                ApiClient.getInstance();
                final SoltatorGoRestInterface restInterface = ApiClient.getRestInterface();
                ApiClient.getInstance();
                final retrofit2.Response response = restInterface.getUserWineStyles(ApiClient.getUserId(), local_wine.getStyle_id()).execute();
                // An unsuccessful style response ends the run without posting VintageLoadedEvent.
                if (!response.isSuccessful()) {
                    return;
                }
                final UserWineStyleBackend userWineStyleBackend = (UserWineStyleBackend)response.body();
                if (userWineStyleBackend != null) {
                    final AbstractDao userWineStyleDao2 = DatabaseHelper.getUserWineStyleDao2();
                    final org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
                    ApiClient.getInstance();
                    // Finds the current user's stored row for this style so it and its country and
                    // friends rankings are deleted before the new copy is stored.
                    queryBuilder.where(UserWineStyleDao.Properties.Style_id.eq(userWineStyleBackend.getStyle_id()), new org.greenrobot.greendao.query.WhereCondition[] { UserWineStyleDao.Properties.User_id.eq((Object)ApiClient.getUserId()) });
                    queryBuilder.limit(1);
                    final UserWineStyle userWineStyle = (UserWineStyle)queryBuilder.unique();
                    if (userWineStyle != null) {
                        if (userWineStyle.getCountryRanking() != null) {
                            userWineStyle.getCountryRanking().delete();
                        }
                        if (userWineStyle.getFriendsRanking() != null) {
                            userWineStyle.getFriendsRanking().delete();
                        }
                        userWineStyle.delete();
                    }
                    // Rankings are inserted first because insert returns their row ids, which are
                    // then stored on the style before insertOrReplace.
                    if (userWineStyleBackend.rankings != null) {
                        if (userWineStyleBackend.rankings.country != null) {
                            userWineStyleBackend.setRanking_country_id(DatabaseHelper.getRankingDao2().insert(userWineStyleBackend.rankings.country));
                        }
                        if (userWineStyleBackend.rankings.friends != null) {
                            userWineStyleBackend.setRanking_friends_id(DatabaseHelper.getRankingDao2().insert(userWineStyleBackend.rankings.friends));
                        }
                    }
                    ApiClient.getInstance();
                    // Tagged with the current user id so the lookup above finds this row next
                    // time.
                    userWineStyleBackend.setUser_id(ApiClient.getUserId());
                    userWineStyleDao2.insertOrReplace(userWineStyleBackend);
                }
            }
            if (this.userVintage != null) {
                try {
                    // Refreshed so the user vintage's local vintage reflects data saved by the
                    // steps above; errors are ignored.
                    final Vintage local_vintage = this.userVintage.getLocal_vintage();
                    if (local_vintage != null) {
                        local_vintage.refresh();
                    }
                }
                catch (Exception ex) {}
            }
            if (!this.running.get()) {
                return;
            }
            // Winery details failures are ignored; the event below is still posted.
            if (local_wine != null && local_wine.getWinery_id() != null) {
                try {
                    ApiClient.getInstance();
                    final retrofit2.Response response = ApiClient.getRestInterface().getWineryDetails(local_wine.getWinery_id()).execute();
                    if (response.isSuccessful()) {
                        androidx.appcompat.widget.j_2.U((WineryBackend)response.body());
                    }
                }
                catch (IOException ex) {}
            }
            if (!this.running.get()) {
                return;
            }
            // Reached only when no checkpoint or required fetch stopped the run.
            org.greenrobot.eventbus.EventBus.getDefault().post(new VintageLoadedEvent(this.vintageId));
        }
        catch (IOException ex) {
            // An IOException from the user style fetch lands here, so the event is not posted.
            Log.e("d", "IOException", (Throwable)ex);
        }
    }
}
