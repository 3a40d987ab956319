/*
 * Lets the user like or dislike a style, grape or region found through taste-profile search, and
 * reflects any stored preference for it. It extends the signal base activity with this screen's
 * page name, event types and preference type. onLike and onDislike first call saveWinePreference,
 * which queues a SendWinePreferenceWorker job, writes a local DECLARED UserWinePreference, returns
 * the choice to the caller and finishes; they then call trackPreferenceSignal. When the intent has
 * a type_of extra, onCreate looks up the current user's stored preference and selects the matching
 * button. Both paths map SearchType ordinals the same way: 1 is REGION, 2 is GRAPE, any other is
 * STYLE.
 */
package com.soltator.elbevik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.work.Data;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.R;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SendWinePreferenceWorker;

import app.ui.AppHelpers;

import soltator.database.DatabaseHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import search.SearchType;

import app.click.ActionClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Used for marking wine preferences like grapes, style, region
 */
public class TasteProfileSearchUserWinePreferenceActivity extends TasteProfileSearchSignalBaseActivity {

    /**
     * Sentinel clubId meaning no club; when clubId equals it, the Club ID pair is left out of
     * tracking.
     */
    private static final long DEFAULT_VALUE2 = -1;

    @Override
    public String getPageName() {
        return "Search";
    }

    @Override
    public AnalyticsEvent getEventType() {
        return AnalyticsEvent.PROFILE_TASTE_ACTION;
    }

    @Override
    public AnalyticsEvent getShowEventType() {
        return AnalyticsEvent.PROFILE_TASTE_SHOW;
    }

    @Override
    public String getPreferenceType() {
        return "Preference";
    }

    @Override
    public final void onDislike() {
        saveWinePreference(negativeSignal, false);
        // Tracking runs after saving even when saving returned early. It also runs after the
        // activity has already begun finishing.
        trackPreferenceSignal(false);
    }

    @Override
    public final void onLike() {
        saveWinePreference(positiveSignal, true);
        trackPreferenceSignal(true);
    }

    /**
     * Builds the alternating key and value array passed to Analytics.track, in a fixed order.
     * Example: a like with clubId -1 gives Action Like, Tab, Page Search, Type Preference, Name
     * and Preference, which is twelve entries; any other clubId puts Club ID first, for fourteen.
     * Tab and Preference both hold searchType.listName.
     */
    public final void trackPreferenceSignal(boolean positive) {
        List<Serializable> trackingObjectsList = new ArrayList<>();

        if (DEFAULT_VALUE2 != clubId) {
            trackingObjectsList.add("Club ID");
            trackingObjectsList.add(clubId);
        }

        trackingObjectsList.add("Action");
        if (positive) {
            trackingObjectsList.add("Like");
        } else {
            trackingObjectsList.add("Dislike");
        }

        trackingObjectsList.add("Tab");
        trackingObjectsList.add(searchType.listName);

        trackingObjectsList.add("Page");
        trackingObjectsList.add(getPageName());

        trackingObjectsList.add("Type");
        trackingObjectsList.add(getPreferenceType());

        trackingObjectsList.add("Name");
        trackingObjectsList.add(nameView.getText().toString());

        trackingObjectsList.add("Preference");
        trackingObjectsList.add(searchType.listName);

        Analytics.getInstance().track(getEventType(), trackingObjectsList.toArray(new Serializable[0]));
    }

    public final void saveWinePreference(SignalType.Name signalType, boolean liked) {
        // Nothing happens unless a signal is given and typeId is 0 or more. So a negative id
        // neither saves nor closes the screen.
        if (signalType != null && typeId >= 0) {
            int ordinal = searchType.ordinal();
            // This is the same ordinal mapping as in onCreate; reordering SearchType changes which
            // object type gets stored.
            ObjectTypeId objectTypeId = ordinal != 1 ? ordinal != 2 ? ObjectTypeId.STYLE : ObjectTypeId.GRAPE
                    : ObjectTypeId.REGION;
            long objectId = typeId;
            WinePreferenceGroup preferenceGroup = liked ? WinePreferenceGroup.INTERESTED : WinePreferenceGroup.UNINTERESTED;

            // The enums go into the worker input as serialized byte arrays. The queue key is built
            // from the same object type, id and group.
            Data inputData = new Data.Builder()
                    .putLong("object id", objectId)
                    .putByteArray("object type id", ConnectedWorker.serialize(objectTypeId))
                    .putByteArray("wine preference group", ConnectedWorker.serialize(preferenceGroup))
                    .build();
            ConnectedWorker.enqueueAppend(
                    inputData,
                    SendWinePreferenceWorker.class,
                    SendWinePreferenceWorker.buildQueueKey(objectTypeId, objectId, preferenceGroup)
            );

            // provisionally declared user wine preference
            UserWinePreference uwp = new UserWinePreference(
                    CoreApplication.getCurrentUserId(),
                    preferenceGroup,
                    null,
                    objectId,
                    objectTypeId,
                    TypeOf.DECLARED,
                    Source.NOT_APPLICABLE
            );
            // The row is written at once, without waiting for the worker. insertOrReplace
            // overwrites a row with the same key instead of failing.
            DatabaseHelper.getUserWinePreferenceDao().insertOrReplace(uwp);

            // returning the type of signal given to the parent activity
            Intent intent = getIntent();
            // The result reuses the launching intent, so the caller gets back its own extras plus
            // this boolean, which is true for a like.
            intent.putExtra("taste profile search signal type", liked);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Found before the search-type check. It stays as the layout defines it unless a declared
        // preference is found below.
        View desc = findViewById(R.id.remove);

        // This local searchType, and the local typeId below, only drive the lookup here.
        // saveWinePreference and trackPreferenceSignal read the like-named inherited fields.
        SearchType searchType = (SearchType) getIntent().getSerializableExtra("taste profile search type");

        if (searchType == null) {
            supportFinishAfterTransition();
            return;
        }

        int ordinal = searchType.ordinal();
        ObjectTypeId objectTypeId;
        if (ordinal != 1) {
            if (ordinal != 2) {
                objectTypeId = ObjectTypeId.STYLE;
            } else {
                objectTypeId = ObjectTypeId.GRAPE;
            }
        } else {
            objectTypeId = ObjectTypeId.REGION;
        }

        // Reads -1 when the extra is missing, and the queries then match objectId -1.
        final long typeId = getIntent().getLongExtra("taste profile search type id", -1);

        TypeOf typeOf = (TypeOf) getIntent().getSerializableExtra("type_of");
        // Without a type_of extra no lookup runs, and this method selects no button.
        if (typeOf != null) {
            QueryBuilder<UserWinePreference> qb = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
            qb.where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId),
                    UserWinePreferenceDao.Properties.TypeOf.eq(typeOf),
                    UserWinePreferenceDao.Properties.ObjectId.eq(typeId),
                    AppHelpers.getCurrentUserEntity(UserWinePreferenceDao.Properties.UserId));
            // limit(1) stops unique() from throwing when several rows match; the first row
            // returned is used.
            qb.limit(1);
            UserWinePreference preference = qb.unique();

            if (preference == null) {
                // no preference of the requested type, fall back to any preference for this object
                QueryBuilder<UserWinePreference> fallbackQb = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
                fallbackQb.where(UserWinePreferenceDao.Properties.ObjectTypeId.eq(objectTypeId),
                        UserWinePreferenceDao.Properties.ObjectId.eq(typeId),
                        AppHelpers.getCurrentUserEntity(UserWinePreferenceDao.Properties.UserId));
                List<UserWinePreference> preferences = fallbackQb.list();
                if (preferences != null && !preferences.isEmpty()) {
                    // Example: with no row of the requested type but rows [non-declared,
                    // declared], the declared row is used and the remove view appears. With only
                    // non-declared rows, the first one listed is used.
                    preference = preferences.get(0);
                    // a declared preference wins over the others
                    for (UserWinePreference candidate : preferences) {
                        if (TypeOf.DECLARED.equals(candidate.getTypeOf())) {
                            preference = candidate;
                            break;
                        }
                    }
                }
            }

            if (preference != null) {
                // Only a declared preference exposes the remove view, and its listener receives
                // the preference object itself.
                if (TypeOf.DECLARED.equals(preference.getTypeOf())) {
                    desc.setVisibility(View.VISIBLE);
                    desc.setOnClickListener(new ActionClickListener(19, this, preference));
                }

                // Any group other than INTERESTED, null included, selects the dislike button.
                if (WinePreferenceGroup.INTERESTED.equals(preference.getWinePreferenceGroup())) {
                    positiveButton.setSelected(true);
                } else {
                    negativeButton.setSelected(true);
                }
            }
        }
    }

}
