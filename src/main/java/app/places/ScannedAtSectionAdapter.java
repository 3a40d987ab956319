/*
 * Records the place where a wine was scanned, chosen from a sectioned list. The constructor
 * registers one binder per section type. getEnumFromPosition turns a flat adapter position into
 * the section that owns it, using the offline, nearby and online row counts and whether the
 * offline and online lists are expanded. When a place is picked, saveLocation either returns the
 * place id straight to the calling activity, or first creates or updates the local user vintage,
 * posts an event and queues background work, then finishes the activity with the ids as result
 * extras.
 */
package app.places;

import android.app.Activity;
import android.content.Intent;

import com.soltator.CoreApplication;
import com.soltator.activities.ScannedAtActivity;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddUpdateLocationWorker;

import java.util.Date;

import org.greenrobot.greendao.Property;

import soltator.web.app.R;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import org.greenrobot.eventbus.EventBus;
import soltator.database.DatabaseHelper;
import dagger.hilt.android.EntryPointAccessors;
import events.UserVintageEvent;
import com.birbit.android.jobqueue.JobManager;
import app.ui.AppHelpers;
import app.ui.LogHelpers;
import app.jobs.LabelScanEditJob;
import org.greenrobot.greendao.query.QueryBuilder;
import labelscan.LabelScanManager;
import sections.SectionOffsets;
import app.analytics.AnalyticsTracker;
import app.analytics.ConfigProvider;

/**
 * Serves as the listener for show-all, online-add and nearby-place rows, so several binders
 * receive this instance both as their adapter and as their callback.
 */
public final class ScannedAtSectionAdapter extends ScannedAtAdapter implements ShowAllAdapter.ShowAllListener, OnlineAddSection.OnlineAddListener, NearbyPlaceAdapter.NearbyPlaceListener {

    public ScannedAtSectionAdapter(ScannedAtActivity activity, boolean fromSearch, double userLongitude, double userLatitude, UserVintage userVintage, LabelScan labelScan, Vintage vintage, boolean fromSuggestion, JobManager config, AnalyticsTracker analyticsTracker) {
        super(activity, fromSearch, userLongitude, userLatitude, userVintage, labelScan, vintage, fromSuggestion, true, config, analyticsTracker);
        // A single HeaderSection binder backs every header row; the titles set below at indexes 0
        // and 1 separate the nearby header from the online-shops header.
        putBinder(SectionType2.HEADER, new HeaderSection(this));
        putBinder(SectionType2.OFFLINE, new NearbyPlaceAdapter(this, this, userLongitude, userLatitude));
        putBinder(SectionType2.OFFLINE_ADD, new OfflineAddSection(this, this));
        putBinder(SectionType2.SHOW_ALL, new ShowAllAdapter(this, this));
        putBinder(SectionType2.NEARBY, new NearbySection(this, this, userLongitude, userLatitude));
        putBinder(SectionType2.ONLINE, new WebstorePlaceAdapter(this, this));
        putBinder(SectionType2.ONLINE_ADD, new OnlineAddSection(this, this));
        putBinder(SectionType2.FOUR_SQUARE, new FourSquareSection(this));

        ((HeaderSection) getDataBinder(SectionType2.HEADER)).setTitle(0, R.string.nearby);
        ((HeaderSection) getDataBinder(SectionType2.HEADER)).setTitle(1, R.string.online_shops_selling_similar_wine);
    }

    /**
     * Every path sets RESULT_OK and finishes the activity, so nothing should rely on this adapter
     * after the call returns.
     */
    public final void saveLocation(Place place) {
        Intent i;
        boolean newUserVintage = false;

        // When coming from search or when a label scan exists, no user vintage is written here and
        // the caller receives only the place's local id.
        if (fromSearch || hasLabelScan) {
            // Only the picked place is handed back to the caller.
            i = new Intent();
            i.putExtra("localLocationId", place.getLocal_id());
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            // Captured before the creation below, because once userVintage is assigned there is no
            // other way to tell that the record is new.
            if (userVintage == null) {
                newUserVintage = true;
            }

            if (userVintage == null) {
                userVintage = new UserVintage();
                userVintage.setUser_id(CoreApplication.getCurrentUserId());
                userVintage.setVintage_id(vintage != null ? vintage.getId() : null);
                userVintage.setCreated_at(new Date());

                // With no label scan, one is created for the vintage; otherwise the scan is
                // reloaded by its local id, and that local id links the new user vintage to it.
                if (labelScan == null) {
                    labelScan = LabelScanManager.createFor(vintage);
                } else {
                    labelScan = LabelScanManager.findByLocalId(labelScan.getLocal_id());
                }

                userVintage.setLocal_label_id(labelScan.getLocal_id());

                if (vintage != null) {
                    QueryBuilder<UserVintage> query;

                    query = DatabaseHelper.getUserVintageDao().queryBuilder();
                    // Copies the wishlist date from any record of the same user and vintage that
                    // has one, so the new record keeps the wishlist state.
                    query.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                    if (query.count() > 0) {
                        // Limiting to one row keeps greenDAO's unique() from failing when several
                        // matching records exist.
                        query.limit(1);
                        userVintage.setWishlisted_at(((UserVintage) query.unique()).getWishlisted_at());
                    }

                    query = DatabaseHelper.getUserVintageDao().queryBuilder();
                    query.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Cellar_count.gt(0));
                    // Looks for an existing record of this user and vintage with a cellar count
                    // above zero; a null result leaves the count unset.
                    UserVintage data = (UserVintage) LogHelpers.queryWithArgs(query, " DESC", new Property[]{UserVintageDao.Properties.Cellar_count}, 1);
                    if (data != null) {
                        userVintage.setCellar_count(data.getCellar_count());
                    }
                }

                // The record is inserted before the update below because that update, the event
                // and the result extras all rely on the stored row and its local id.
                DatabaseHelper.getUserVintageDao().insertOrReplace(userVintage);
            }
            userVintage.setScan_location_id(place.getLocal_id());
            userVintage.update();
            // Posted only after the update, so listeners that reload by local id see the new scan
            // location.
            EventBus.getDefault().post(new UserVintageEvent(userVintage.getLocal_id()));

            i = new Intent();
            final JobManager config = ((ConfigProvider) EntryPointAccessors.fromApplication(activity.getApplicationContext(), ConfigProvider.class)).getConfig();
            // A background label-scan edit job is queued only for a newly created record that has
            // no vintage id.
            if (newUserVintage && userVintage.getVintage_id() == null) {
                config.addJobInBackground(new LabelScanEditJob(userVintage, true, true));
            }

            if (newUserVintage) {
                i.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            }

            AddUpdateLocationWorker.enqueue(activity, userVintage);
            Analytics.getInstance().trackEvent(AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE, "selection", "added new", "name", place.getName(), "eventOccurences", sectionSource.getOccurrences(AnalyticsEvent.WINE_ACTIVATION_ADDED_PLACE));

            // This branch always returns both ids, so the caller can open the user vintage as well
            // as the place.
            i.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            i.putExtra("localLocationId", place.getLocal_id());
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }

    // Maps an adapter position onto the section rendered there.
    @Override
    public final SectionType2 getEnumFromPosition(int position) {
        // Row order: header, offline places, a show-all row while offline is collapsed, a header
        // when offline places exist, nearby places, offline-add, header, online places, a show-all
        // row while online is collapsed, online-add, then FourSquare.
        int offlineCount = getDataBinder(SectionType2.OFFLINE).getCount();
        // An empty offline list counts as expanded, so it reserves no show-all or extra header
        // row; with zero offline places, positions 1 to nearbyCount are nearby rows.
        boolean offlineIsExpanded = offlineCount == 0 || ((NearbyPlaceAdapter) getDataBinder(SectionType2.OFFLINE)).showAll;
        int offlineOffset = offlineIsExpanded ? 1 : 0;

        int nearbyCount = getDataBinder(SectionType2.NEARBY).getCount();

        int onlineCount = getDataBinder(SectionType2.ONLINE).getCount();
        boolean onlineIsExpanded = ((WebstorePlaceAdapter) getDataBinder(SectionType2.ONLINE)).showAll;
        int onlineOffset = onlineIsExpanded ? 1 : 0;

        // Example with 3 collapsed offline places, 2 nearby and 2 collapsed online: 0 header, 1–3
        // offline, 4 show-all, 5 header, 6–7 nearby; online rows end at 3+1+1+2+2+2 = 11, then 12
        // show-all, 13 online-add, 14 FourSquare.
        if (position == 0) {
            return SectionType2.HEADER;
        } else if (position > 0 && position <= offlineCount) {
            return SectionType2.OFFLINE;
        } else if (offlineCount != 0 && position == offlineCount + 1 && !offlineIsExpanded) {
            return SectionType2.SHOW_ALL;
        } else if (offlineCount != 0 && position == offlineCount + 1 + (!offlineIsExpanded ? 1 : 0)) {
            return SectionType2.HEADER;
        } else if (position > offlineCount
                && position <= offlineCount + (offlineCount == 0 ? 0 : 1) + (!offlineIsExpanded ? 1 : 0) + nearbyCount) {
            return SectionType2.NEARBY;
        } else if (position == SectionOffsets.computeOffset(offlineCount + (offlineCount == 0 ? 0 : 1), !offlineIsExpanded ? 1 : 0, nearbyCount, 1)) {
            return SectionType2.OFFLINE_ADD;
        } else if (position == SectionOffsets.computeOffset(offlineCount + (offlineCount == 0 ? 0 : 1), !offlineIsExpanded ? 1 : 0, nearbyCount, 2)) {
            return SectionType2.HEADER;
        } else if (position > SectionOffsets.computeOffset(offlineCount + (offlineCount == 0 ? 0 : 1), !offlineIsExpanded ? 1 : 0, nearbyCount, 2)
                && position <= offlineCount + (offlineCount == 0 ? 0 : 1) + (!offlineIsExpanded ? 1 : 0) + nearbyCount + 2 + onlineCount) {
            return SectionType2.ONLINE;
        } else if (position == offlineCount + (offlineCount == 0 ? 0 : 1) + (!offlineIsExpanded ? 1 : 0) + nearbyCount + 2 + onlineCount + 1 && !onlineIsExpanded) {
            return SectionType2.SHOW_ALL;
        } else if (position == offlineCount + (offlineCount == 0 ? 0 : 1) + (!offlineIsExpanded ? 1 : 0) + nearbyCount + 2 + onlineCount + 1 + (!onlineIsExpanded ? 1 : 0)) {
            return SectionType2.ONLINE_ADD;
        } else if (position == offlineCount + (offlineCount == 0 ? 0 : 1) + (!offlineIsExpanded ? 1 : 0) + nearbyCount + 2 + onlineCount + 1 + (!onlineIsExpanded ? 1 : 0) + 1) {
            return SectionType2.FOUR_SQUARE;
        } else {
            // Positions past the FourSquare row reach this exception, so the adapter's item count
            // must match the layout computed above.
            throw new IllegalArgumentException("position " + position + " not handled");
        }
    }
}
