/*
 * Handles a tap on a nearby venue row by working out which local place it means and finishing the
 * ScannedAtActivity with that place's local id. If the pair's first is a stored place, its id is
 * used; otherwise a new place is built from the venue data in second, stored, and queued for
 * upload. When the adapter came from search or already has a label scan, only the id is returned.
 * Otherwise the adapter's userVintage, created on demand with its label scan, gets the scan
 * location, is saved, posted on the event bus, queued for location sync and tracked.
 */
package app.places;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import app.holders.IdParamO;

import analytics.Analytics;

import app.ui.AppHelpers;
import app.ui.LogHelpers;

import app.jobs.LabelScanEditJob;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.CompactVenue;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.workers.AddPlaceWorker;
import com.soltator.workers.AddUpdateLocationWorker;

import labelscan.LabelScanManager;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.Property;

import java.util.Date;

public final class NearbyVenueClickListener implements View.OnClickListener {
    public final NearbySection.NearbySectionHandle holder;
    public final Pair<Place, CompactVenue> venuePair;

    public NearbyVenueClickListener(NearbySection.NearbySectionHandle holder, Pair<Place, CompactVenue> venuePair) {

        this.holder = holder;
        this.venuePair = venuePair;
    }

    @Override public void onClick(View view) {
        ScannedAtAdapter adapter = (ScannedAtAdapter) holder.getSection().getAdapter();

        long selectedLocalLocationId;
        // When first is null, second and its location must be present, or this branch throws
        // NullPointerException.
        if (venuePair.first == null) {
            Place place = new Place();
            place.setName(venuePair.second.name);
            if (venuePair.second.categories != null && !venuePair.second.categories.isEmpty()) {
                // The first category marked primary becomes the place's category; if none is
                // marked, the category stays unset.
                for (CompactVenue.VenueCategory category : venuePair.second.categories) {
                    if (category.primary) {
                        place.setCategory(category.name);
                        break;
                    }
                }
            }
            place.setLat(venuePair.second.location.lat);
            place.setLng(venuePair.second.location.lng);
            Address address = new Address();
            address.country = venuePair.second.location.country;
            address.street = venuePair.second.location.address;
            place.setFoursquare(venuePair.second.id);
            place.setAddress(address);
            // The local id is read from the entity only after this insert, so the insert must come
            // first. Detach then drops the entity from the DAO session's cache.
            DatabaseHelper.getPlaceDao2().insert(place);
            DatabaseHelper.getPlaceDao2().detach(place);

            selectedLocalLocationId = place.getLocal_id();

            AddPlaceWorker.enqueue(adapter.activity, place, AddPlaceBody.Type.location);
        } else {
            selectedLocalLocationId = venuePair.first.getLocal_id();
        }


        // In these two modes the caller gets only localLocationId, and no user vintage is created
        // or changed.
        if (adapter.fromSearch || adapter.hasLabelScan) {
            Intent intent = new Intent();
            intent.putExtra("localLocationId", selectedLocalLocationId);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        } else {
            // Recorded before the record is created, so the later steps can tell a new record from
            // an existing one.
            boolean isAdd = adapter.userVintage == null;
            if (adapter.userVintage == null) {
                adapter.userVintage = new UserVintage();
                adapter.userVintage.setUser_id(CoreApplication.getCurrentUserId());
                adapter.userVintage.setVintage_id(adapter.vintage != null ? adapter.vintage.getId() : null);
                adapter.userVintage.setCreated_at(new Date());
                // With no label scan, a new one is created for the vintage. Otherwise the scan is
                // reloaded by its local id, so the label id set below comes from the stored scan.
                if (adapter.labelScan == null) {
                    adapter.labelScan = LabelScanManager.createLabelScan(adapter.vintage);
                } else {
                    adapter.labelScan = LabelScanManager.getLabelScan(adapter.labelScan.getLocal_id());
                }
                adapter.userVintage.setLocal_label_id(adapter.labelScan.getLocal_id());

                // Without a vintage, the new record gets neither a wishlist date nor a cellar
                // count.
                if (adapter.vintage != null) {
                    org.greenrobot.greendao.query.QueryBuilder wlqb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    // Looks for the current user's record of this vintage that has a wishlist
                    // date. The count check guards unique, so unique is only called when a row
                    // exists, and the limit keeps the result to one.
                    wlqb.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new org.greenrobot.greendao.query.WhereCondition[]{AppHelpers.getVintageById(adapter.vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull()});
                    if (wlqb.count() > 0) {
                        wlqb.limit(1);
                        adapter.userVintage.setWishlisted_at(((UserVintage) wlqb.unique()).getWishlisted_at());
                    }

                    org.greenrobot.greendao.query.QueryBuilder qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    qb.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), new org.greenrobot.greendao.query.WhereCondition[]{AppHelpers.getVintageById(adapter.vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Cellar_count.gt(0)});
                    // The arguments order the records by cellar count, descending, with a limit of
                    // one; the found record's cellar count is copied onto the new one.
                    UserVintage ploggedUserVintage = (UserVintage) LogHelpers.queryWithArgs(qb, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
                    if (ploggedUserVintage != null) {
                        adapter.userVintage.setCellar_count(ploggedUserVintage.getCellar_count());
                    }
                }

                // Only new records are inserted here; existing records are saved by the update
                // below.
                DatabaseHelper.getUserVintageDao2().insert(adapter.userVintage);
            }

            Intent intent = new Intent();
            intent.putExtra("localLocationId", selectedLocalLocationId);

            // Applies to new and existing records alike, so picking another place replaces the
            // earlier scan location.
            adapter.userVintage.setScan_location_id(selectedLocalLocationId);
            adapter.userVintage.update();

            org.greenrobot.eventbus.EventBus.getDefault().post(new IdParamO(adapter.userVintage.getLocal_id()));

            // Only a new record without a vintage id gets a label scan edit job, queued through
            // the adapter's JobManager.
            if (isAdd && adapter.userVintage.getVintage_id() == null) {
                LabelScanEditJob labelScanEditJob = new LabelScanEditJob(adapter.userVintage, true, true);
                adapter.tracker.addJobInBackground(labelScanEditJob);
            }
            // Only new records pass their local id back to the caller.
            if (isAdd) intent.putExtra("LOCAL_USER_VINTAGE_ID", adapter.userVintage.getLocal_id());

            AddUpdateLocationWorker.enqueue(adapter.activity, adapter.userVintage);

            // The tracked name comes from the stored place if there is one, or else from the
            // venue; the occurrence count comes from the adapter's sectionSource.
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE, "selection", "added new", "name", venuePair.first != null ? venuePair.first.getName() : venuePair.second.name, "eventOccurences", adapter.sectionSource.getCount(Analytics.AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE));

            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }
    }
}
