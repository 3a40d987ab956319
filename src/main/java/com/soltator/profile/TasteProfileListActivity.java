/*
 * Shows the list of regions, grapes or styles a user has tried, picked by the object type passed
 * in the intent. A missing type closes the screen at once. Each type sets its own action bar title
 * and gets its tried count from GrapeStatsHelper, and any type other than region or grape is
 * treated as styles. A positive count shows a TriedFragment for that type and user, and a zero
 * count closes the screen.
 */
package com.soltator.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.activities.BaseFragmentActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.fragments.TriedFragment;
import com.soltator.views.ViewUtils;

import java.util.List;

import org.json.JSONObject;

import app.campaign.GrapeStatsHelper;

import soltator.web.app.R;

public
class TasteProfileListActivity extends BaseFragmentActivity {

    public ActionBar actionBar;

    @Override
    public final
    void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.taste_profile_list_activity);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A missing extra gives user id 0.
        long userId = getIntent().getLongExtra("arg_user_id", 0L);

        ObjectTypeId objectTypeId = (ObjectTypeId) getIntent().getSerializableExtra("object_type");

        // The early return is needed because a switch on a null enum throws a
        // NullPointerException.
        if (objectTypeId == null) {
            supportFinishAfterTransition();
            return;
        }

        // How many of the type's entries the user has rated.
        long triedCount;

        // Each branch sets the title and the count. The typeface is applied only when an action
        // bar exists.
        switch (objectTypeId) {

            case REGION:
                if (actionBar != null) {
                    actionBar.setTitle(R.string.regions);
                    ViewUtils.setActionBarTypeface(this);
                }

                // The count here only decides whether to show the screen. The fragment
                // receives just the type and the user id.
                triedCount = GrapeStatsHelper.getRegionCounts(userId).first;
                break;
            case GRAPE:
                if (actionBar != null) {
                    actionBar.setTitle(R.string.grapes);
                    ViewUtils.setActionBarTypeface(this);
                }

                // The count is the first value of the pair that the helper returns.
                triedCount = GrapeStatsHelper.getGrapeCounts(userId).first;
                break;
            // Any type other than REGION or GRAPE, not only STYLE, lands here and is titled as
            // styles.
            default:
                if (actionBar != null) {
                    actionBar.setTitle(R.string.styles);
                    ViewUtils.setActionBarTypeface(this);
                }

                triedCount = GrapeStatsHelper.getStyleCounts(userId).first;
                break;
        }

        // Nothing rated finishes the activity instead of showing an empty fragment.
        if (triedCount > 0) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            Bundle args = new Bundle();
            // The same type and user id are passed on, so the fragment lists the entries that were
            // just counted.
            args.putSerializable("object_type_id", objectTypeId);
            args.putLong("arg_user_id", userId);
            Fragment fragment = new TriedFragment();
            fragment.setArguments(args);
            transaction.replace(R.id.fragment_container_view, fragment, null);
            transaction.commit();
        } else {
            supportFinishAfterTransition();
        }
    }

    public final
    void onJsonResult(JSONObject json, boolean success) {

    }
}
