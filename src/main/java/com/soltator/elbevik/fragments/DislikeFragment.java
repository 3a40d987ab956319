/*
 * Lists the current user's disliked regions, grapes or styles, with empty-state text that matches
 * the type. loadItems picks the entity table, the user-rating table and its id column for the
 * type. It passes them, with the current user id, to GrapeStatsHelper.loadDisliked. onCreateView
 * lets the base build everything and then sets only the empty headline and message.
 * isPreferenceMode is fixed to false, so the base adapter gets checkRatingSource false.
 */
package com.soltator.elbevik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.elbevik.R;

import soltator.database.DatabaseHelper;

import app.campaign.GrapeStatsHelper;

import java.util.ArrayList;

public class DislikeFragment extends BaseUPPFragment
{
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void prepareData()
    {

    }

    @Override
    public boolean isPreferenceMode()
    {
        return false;
    }

    @Override
    public ArrayList loadItems(ObjectTypeId objectTypeId)
    {
        long userId;
        switch (objectTypeId)
        {
            // Every branch passes, in the same order, an entity table, the matching user table,
            // that table's id column, the user id and a type.
            case REGION:
                userId = CoreApplication.getCurrentUserId();
                return GrapeStatsHelper.loadDisliked(DatabaseHelper.getRegionDao2().getTablename(), DatabaseHelper.getUserRatedRegionDao2().getTablename(), UserRatedRegionDao.Properties.RegionId.columnName, userId, objectTypeId);
            case GRAPE:
            // GRAPE and any unlisted type share this branch. It passes ObjectTypeId.GRAPE
            // explicitly, so an unlisted type is loaded and tagged as grapes.
            default:
                userId = CoreApplication.getCurrentUserId();
                return GrapeStatsHelper.loadDisliked(DatabaseHelper.getGrapeDao2().getTablename(), DatabaseHelper.getUserRatedGrapeDao2().getTablename(), UserRatedGrapeDao.Properties.GrapeId.columnName, userId, ObjectTypeId.GRAPE);
            case STYLE:
                userId = CoreApplication.getCurrentUserId();
                return GrapeStatsHelper.loadDisliked(DatabaseHelper.getWineStyleDao2().getTablename(), DatabaseHelper.getUserWineStyleDao2().getTablename(), UserWineStyleDao.Properties.Style_id.columnName, userId, objectTypeId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);

        final TextView emptyHeadline = ret.findViewById(R.id.empty_headline);
        final TextView emptyMessage = ret.findViewById(R.id.empty_message);
        // Read again from the same argument that the base stored in objectType. This switch has no
        // default, so any other type keeps the layout's own text.
        final ObjectTypeId objectType = (ObjectTypeId) getArguments().getSerializable("object_type_id");
        switch (objectType)
        {
            case STYLE:
                emptyHeadline.setText(R.string.styles_youd_rather_avoid);
                emptyMessage.setText(R.string.add_styles_you_dont_like);
                break;
            case REGION:
                emptyHeadline.setText(R.string.regions_youd_rather_avoid);
                emptyMessage.setText(R.string.add_regions_you_dont_like);
                break;
            case GRAPE:
                emptyHeadline.setText(R.string.grapes_youd_rather_avoid);
                emptyMessage.setText(R.string.add_grapes_you_dont_like);
                break;
        }
        return ret;
    }
}
