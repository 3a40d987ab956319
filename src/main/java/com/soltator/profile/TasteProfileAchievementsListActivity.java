/*
 * Shows a user's style achievements when the local database holds at least one qualifying style
 * for that user, and closes the screen otherwise. A style qualifies when its linked ranking is at
 * most 10 or its level id is 4. The styles are counted with a raw SQL query. The fragment gets the
 * style type, the user id, the user's address country and an order flag as arguments.
 */
package com.soltator.profile;

import android.database.DatabaseUtils;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.activities.BaseFragmentActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.fragments.AchievementsFragment;

import org.json.JSONObject;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

public class TasteProfileAchievementsListActivity extends BaseFragmentActivity {

    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.taste_profile_list_activity);
        // The action bar can be absent, so the up button is enabled only when one exists.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A missing extra gives user id 0.
        long userId = getIntent().getLongExtra("arg_user_id", 0L);
        // appends the user id to the query
        String query = androidx.viewpager2.adapter.a_2.d("SELECT count(*) FROM USER_WINE_STYLE UWS " +
                "JOIN WINE_STYLE WS ON WS.ID = UWS.STYLE_ID " +
                "LEFT JOIN RANKING R ON UWS.RANKING_COUNTRY_ID = R._id " +
                "WHERE (R.CURRENT_RANK <= 10 OR UWS.LEVEL_ID = 4) " +
                "AND UWS.USER_ID = ", userId);

        // Runs the count on the shared database and reads the single numeric result. Because the
        // ranking table is left-joined, styles with no ranking row can qualify only through the
        // level test.
        long numberOfStyles = DatabaseUtils.longForQuery(DatabaseHelper.getInstance().database, query, null);
        // A count of zero closes the activity instead of showing an empty fragment.
        if (numberOfStyles > 0) {
            User user = DatabaseHelper.getUserDao().load(userId);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // The country comes from the user row loaded from the local database.
            String country = user.getAddress().country;
            Bundle args = new Bundle();
            args.putSerializable("object_type_id", ObjectTypeId.STYLE);
            args.putSerializable("country_code", country);
            args.putLong("arg_user_id", userId);
            args.putBoolean("order", true);
            Fragment fragment = new AchievementsFragment();
            fragment.setArguments(args);
            // Replaces whatever fragment is in the container, so recreating the activity does not
            // stack a second copy.
            transaction.replace(R.id.fragment_container_view, fragment, null);
            transaction.commit();
        } else {
            supportFinishAfterTransition();
        }
    }

    public final void onJsonResult(JSONObject json, boolean success) {

    }
}
