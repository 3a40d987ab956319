/*
 * Handles a tap on a place in ScannedAtOfflineActivity's list. When the activity came from
 * AddPriceActivity or was asked to provide data, it only returns the place's local id as the
 * activity result. Otherwise it records the place as the scan location of the activity's
 * UserVintage, first creating and inserting that record if none exists. It then posts an EventBus
 * event, queues background work, logs an analytics event and finishes with the UserVintage's local
 * id as the result.
 */
package com.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;

import labelscan.LabelScanManager;

import app.analytics.AnalyticsTracker;
import app.holders.IdParamO;
import app.jobs.LabelScanEditJob;
import app.ui.AppHelpers;
import app.ui.LogHelpers;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddUpdateLocationWorker;

import java.util.Date;

import org.greenrobot.greendao.Property;

public final class PlaceSelectClickListener implements View.OnClickListener {
    public final ScannedAtOfflineActivity.PlaceViewHolder activityHolder;
    public final Place place;

    public PlaceSelectClickListener(ScannedAtOfflineActivity.PlaceViewHolder holder, Place place) {
        this.activityHolder = holder;
        this.place = place;
    }

    @Override
    public final void onClick(View view) {
        ScannedAtOfflineActivity.PlaceViewHolder place = this.activityHolder;
        // The source name check ignores case. This branch and the provideData branch both return
        // the place id without touching the database.
        if ("AddPriceActivity".equalsIgnoreCase(place.activity.sourceName)) {
            Intent intent = new Intent();
            intent.putExtra("localLocationId", this.place.getLocal_id());
            place.activity.setResult(Activity.RESULT_OK, intent);
            place.activity.finish();
            return;
        }
        ScannedAtOfflineActivity scannedAtOfflineActivity = place.activity;
        if (scannedAtOfflineActivity.provideData) {
            Intent intent2 = new Intent();
            intent2.putExtra("localLocationId", this.place.getLocal_id());
            scannedAtOfflineActivity.setResult(Activity.RESULT_OK, intent2);
            scannedAtOfflineActivity.finish();
            return;
        }
        // isNew is captured before the field is filled, because the label-scan job further down
        // depends on whether this tap created the record.
        boolean isNew = scannedAtOfflineActivity.userVintage == null;
        if (isNew) {
            scannedAtOfflineActivity.userVintage = new UserVintage();
            scannedAtOfflineActivity.userVintage.setUser_id(CoreApplication.getCurrentUserId());
            scannedAtOfflineActivity.userVintage.setLocal_vintage(scannedAtOfflineActivity.vintage);
            scannedAtOfflineActivity.userVintage.setCreated_at(new Date());
            LabelScan labelScan = scannedAtOfflineActivity.labelScan;
            if (labelScan != null) {
                // A new UserVintage always gets a label id: from the activity's existing LabelScan
                // when there is one, otherwise from a LabelScan created here for the current user
                // with two null arguments.
                scannedAtOfflineActivity.userVintage.setLocal_label_id(labelScan.getLocal_id());
            } else {
                LabelScan newLabelScan = LabelScanManager.createLabelScan(CoreApplication.getCurrentUserId(), null, null);
                scannedAtOfflineActivity.userVintage.setLocal_label_id(newLabelScan.getLocal_id());
            }
            Vintage vintage = scannedAtOfflineActivity.vintage;
            if (vintage != null) {
                // vintage_id is set, and state is copied from the user's other records of this
                // vintage, only when the activity has a vintage. Without one, vintage_id stays
                // null and the label-scan job below is queued.
                scannedAtOfflineActivity.userVintage.setVintage_id(vintage.getId());
                // Copy the wishlist date from an existing wishlisted entry of this vintage
                QueryBuilder wishlistQuery = DatabaseHelper.getUserVintageDao().queryBuilder();
                WhereCondition userCondition = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                WhereCondition vintageCondition = AppHelpers.getVintageById(scannedAtOfflineActivity.vintage, UserVintageDao.Properties.Vintage_id);
                wishlistQuery.where(userCondition, new WhereCondition[]{vintageCondition, UserVintageDao.Properties.Wishlisted_at.isNotNull()});
                // count() runs as its own query, so unique() is reached only when at least one
                // wishlisted row exists. limit(1) keeps greenDAO's unique() from throwing when
                // several rows match.
                if (wishlistQuery.count() > 0) {
                    UserVintage currentUserVintage = scannedAtOfflineActivity.userVintage;
                    wishlistQuery.limit(1);
                    currentUserVintage.setWishlisted_at(((UserVintage) wishlistQuery.unique()).getWishlisted_at());
                }
                // Copy the highest cellar count of this vintage
                QueryBuilder cellarQuery = DatabaseHelper.getUserVintageDao().queryBuilder();
                WhereCondition cellarUserCondition = AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id);
                WhereCondition cellarVintageCondition = AppHelpers.getVintageById(scannedAtOfflineActivity.vintage, UserVintageDao.Properties.Vintage_id);
                cellarQuery.where(cellarUserCondition, new WhereCondition[]{cellarVintageCondition, UserVintageDao.Properties.Cellar_count.notEq(0)});
                // Rows with a zero cellar count are excluded, and the query is handed to
                // LogHelpers.queryWithArgs with " DESC", Cellar_count and 1. A null result leaves
                // the new record's cellar count unset.
                UserVintage userVintage = (UserVintage) LogHelpers.queryWithArgs(cellarQuery, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
                if (userVintage != null) {
                    scannedAtOfflineActivity.userVintage.setCellar_count(userVintage.getCellar_count());
                }
            }
            // The insert must come before update() below: it attaches the new entity to its
            // greenDAO session, and update() on a detached entity throws.
            DatabaseHelper.getUserVintageDao().insertOrReplace(scannedAtOfflineActivity.userVintage);
        }
        // New and existing records alike get this place's local id as their scan location and are
        // then saved with update().
        scannedAtOfflineActivity.userVintage.setScan_location_id(this.place.getLocal_id());
        scannedAtOfflineActivity.userVintage.update();
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new IdParamO(scannedAtOfflineActivity.userVintage.getLocal_id()));
        Boolean enabled = Boolean.TRUE;
        // The label-scan job is queued only for a record created in this tap that still has no
        // vintage id. Both Boolean arguments are TRUE.
        if (isNew && scannedAtOfflineActivity.userVintage.getVintage_id() == null) {
            scannedAtOfflineActivity.jobManager.addJobInBackground(new LabelScanEditJob(scannedAtOfflineActivity.userVintage, enabled, enabled));
        }
        // The location worker is queued on every path that reaches this point, whether the record
        // is new or existing.
        AddUpdateLocationWorker.enqueue(scannedAtOfflineActivity.getApplicationContext(), scannedAtOfflineActivity.userVintage);
        AnalyticsTracker analyticsTracker = scannedAtOfflineActivity.eventTracker;
        Analytics.AnalyticsEvent analyticsEvent = Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE;
        // The params are key/value pairs: selection, name and eventOccurences. The value for name
        // is the picked place's name.
        Object[] eventParams = new Object[6];
        Object[] params = eventParams;
        params[0] = "selection";
        String selection = "added new";
        params[1] = selection;
        params[2] = "name";
        String locationName = this.place.getName();
        params[3] = locationName;
        String occurrencesKey = "eventOccurences";
        params[4] = occurrencesKey;
        // The occurrence count is read from the tracker before track() is called for this event.
        int occurrences = analyticsTracker.getEventOccurrences(analyticsEvent);
        params[5] = Integer.valueOf(occurrences);
        analyticsTracker.track(analyticsEvent, eventParams);
        Intent intent3 = new Intent();
        // Here the caller receives LOCAL_USER_VINTAGE_ID, not the localLocationId extra returned
        // by the two early branches.
        intent3.putExtra("LOCAL_USER_VINTAGE_ID", scannedAtOfflineActivity.userVintage.getLocal_id());
        scannedAtOfflineActivity.setResult(Activity.RESULT_OK, intent3);
        scannedAtOfflineActivity.finish();
    }
}
