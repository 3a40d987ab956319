/*
 * Persists places into the local greenDAO place table. addOnlinePlace creates a bare online-shop
 * row and queues AddPlaceWorker to send it. savePlace merges a backend place into any row already
 * stored under the same server id. It flattens the nested location, references and statistics
 * objects into the entity's own columns before writing.
 */
package app.ui2;

import android.content.Context;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.PlaceDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.requestbodies.AddPlaceBody;
import com.soltator.workers.AddPlaceWorker;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

import soltator.database.DatabaseHelper;

public final class PlaceSaver {

    /**
     * Stores the place locally and hands it to AddPlaceWorker as an online shop
     */
    public static long addOnlinePlace(Context context, String str, String str2) {
        Place place = new Place();
        place.setName(str);
        place.setWebsite(str2);
        DatabaseHelper.getPlaceDao().insert(place);
        AddPlaceWorker.enqueue(context, place, AddPlaceBody.Type.onlineshop);
        // The local id is read after the insert, so it is the key that the insert gave the new
        // row.
        return place.getLocal_id();
    }

    public static void savePlace(PlaceBackend place, boolean online) {
        // Only places with a server id can be matched to an existing row; others are written under
        // whatever local id they already carry.
        if (place.getId() != null) {
            QueryBuilder placeQueryB = DatabaseHelper.getPlaceDao().queryBuilder();
            placeQueryB.where(PlaceDao.Properties.Id.eq(place.getId()), new WhereCondition[0]);
            Place savedPlace = (Place) placeQueryB.unique();
            if (savedPlace != null) {
                // When the incoming local id differs from the stored row's, user vintages that
                // point at the incoming id are repointed. For example, incoming 7 and stored 3
                // sets every scan_location_id of 7 to 3, and the place is then saved under 3.
                if (place.getLocal_id() != null && !place.getLocal_id().equals(savedPlace.getLocal_id())) {
                    QueryBuilder userVintageQB = DatabaseHelper.getUserVintageDao().queryBuilder();
                    userVintageQB.where(UserVintageDao.Properties.Scan_location_id.eq(place.getLocal_id()), new WhereCondition[0]);
                    List<UserVintage> userVintages = userVintageQB.list();
                    if (userVintages != null && !userVintages.isEmpty()) {
                        for (UserVintage userVintage : userVintages) {
                            userVintage.setScan_location_id(savedPlace.getLocal_id());
                            userVintage.update();
                        }
                    }
                }
                place.setLocal_id(savedPlace.getLocal_id());
            }
        }
        // A location object takes precedence over the flat latitude and longitude fields, and
        // those fields are used only when both are present.
        if (place.location != null) {
            place.setLat(place.location.lat);
            place.setLng(place.location.lng);
        } else if (!(place.latitude == null || place.longitude == null)) {
            place.setLat(place.latitude);
            place.setLng(place.longitude);
        }
        if (place.references != null) {
            place.setFoursquare(place.references.foursquare);
            place.setGoogle_places(place.references.google_places);
        }
        if (place.statistics != null) {
            place.setVintages_count(place.statistics.vintages_count);
            place.setBought_vintages_count(place.statistics.bought_vintages_count);
            place.setUser_vintages_count(place.statistics.user_vintages_count);
        }
        place.setOnline(online);
        DatabaseHelper.getPlaceDao().insertOrReplace(place);
        // Detaching after the write drops the entity from the DAO's identity scope, so a later
        // load reads the row afresh.
        DatabaseHelper.getPlaceDao().detach(place);
    }
}
