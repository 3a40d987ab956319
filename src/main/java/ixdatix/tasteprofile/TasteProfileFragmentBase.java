/*
 * Shows the user's liked and disliked wine styles, regions and grapes in a RecyclerView.
 * onViewCreated builds a TasteProfileAdapter whose ActivityBinder presenter owns the chips and the
 * like and dislike lists, then binds local data at once. On every resume it requests the user's
 * preference profile from the server and imports a successful response into the local database. It
 * then rebinds from the database whether or not the request worked. bindTasteProfileData is the
 * one method that reads the database and pushes the results into the presenter.
 */
package ixdatix.tasteprofile;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;
import app.campaign.GrapeStatsHelper;
import app.clubs.binders.ActivityBinder;
import app.ui2.UserWinePreferenceSync;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.UserRatedGrapeDao;
import com.soltator.databasemanager.vivinomodels.UserRatedRegionDao;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.WinePreferenceProfileBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import app.orders.WinePreferenceAdapter;

import soltator.database.DatabaseHelper;

/**
 * Base fragment listing the wine styles, regions and grapes the user likes and dislikes.
 */
public class TasteProfileFragmentBase extends Fragment {
    /**
     * Null until onViewCreated runs with arguments; bindTasteProfileData does nothing while it is
     * null.
     */
    public TasteProfileAdapter adapter;

    public static final int errorCode;

    /**
     * Must be set before onResume, which calls it directly; nothing in this class assigns it.
     */
    public SoltatorGoRestInterface soltatorRestInterface;

    static {
        errorCode = 0;
    }

    public TasteProfileFragmentBase() {
        // Passing the layout id lets Fragment inflate the view itself, so no onCreateView override
        // is needed.
        super(R.layout.fragment_wine_club_faq_taste_profile);
    }

    /**
     * For each of style, region and grape, reads one representative item and a count for the
     * interested and uninterested groups from the local database. It then sets six chips and
     * resets the like and dislike lists.
     */
    private void bindTasteProfileData(){
        if (adapter == null) return;
        long userId = CoreApplication.getCurrentUserId();
        // The representative item only supplies the chip's name; a null item gives a null name.
        WineStyle interestedStyle = GrapeStatsHelper.getWineStyle(
                userId, WinePreferenceGroup.INTERESTED);
        String wineStyleTablename = DatabaseHelper.getWineStyleDao2()
                .getTablename();
        String userWineStyleDaoTablename = DatabaseHelper.getUserWineStyleDao2()
                .getTablename();
        String wineStyleDaoStyleIdColumnName = UserWineStyleDao.Properties.Style_id
                .columnName;
        // The entity table, the user's rating table and its id column are passed in, so one helper
        // counts styles, regions and grapes alike.
        int interestedStyleCount = GrapeStatsHelper
                .countInterested(wineStyleTablename,
                        userWineStyleDaoTablename, wineStyleDaoStyleIdColumnName,
                        CoreApplication.getCurrentUserId(), ObjectTypeId.STYLE);
        WineStyle uninterestedStyle = GrapeStatsHelper.getWineStyle(CoreApplication.getCurrentUserId(),
                WinePreferenceGroup.UNINTERESTED);
        int uninterestedStyleCount = GrapeStatsHelper
                .countUninterested(DatabaseHelper.getWineStyleDao2()
                                .getTablename(),
                        DatabaseHelper.getUserWineStyleDao2().getTablename(),
                        UserWineStyleDao.Properties.Style_id.columnName,
                        CoreApplication.getCurrentUserId(),
                        ObjectTypeId.STYLE);

        Region interestedRegion = GrapeStatsHelper.getRegion(CoreApplication.getCurrentUserId(),
                WinePreferenceGroup.INTERESTED);
        int interestedRegionCount = GrapeStatsHelper
                .countInterested(DatabaseHelper.getRegionDao2()
                                .getTablename(),
                        DatabaseHelper.getUserRatedRegionDao2().getTablename(),
                        UserRatedRegionDao.Properties.RegionId.columnName,
                        CoreApplication.getCurrentUserId(),
                        ObjectTypeId.REGION);
        Region uninterestedRegion = GrapeStatsHelper
                .getRegion(CoreApplication.getCurrentUserId(),
                        WinePreferenceGroup.UNINTERESTED);
        int uninterestedRegionCount = GrapeStatsHelper
                .countUninterested(DatabaseHelper.getRegionDao2()
                                .getTablename(),
                        DatabaseHelper.getUserRatedRegionDao2().getTablename(),
                        UserRatedRegionDao.Properties.RegionId.columnName,
                        CoreApplication.getCurrentUserId(),
                        ObjectTypeId.REGION);

        Grape interestedGrape = GrapeStatsHelper
                .getGrape(CoreApplication.getCurrentUserId(),
                        WinePreferenceGroup.INTERESTED);
        int interestedGrapeCount = GrapeStatsHelper
                .countInterested(DatabaseHelper.getGrapeDao2()
                                .getTablename(),
                        DatabaseHelper.getUserRatedGrapeDao2().getTablename(),
                        UserRatedGrapeDao.Properties.GrapeId.columnName,
                        CoreApplication.getCurrentUserId(),
                        ObjectTypeId.GRAPE);
        Grape uninterestedGrape = GrapeStatsHelper
                .getGrape(CoreApplication.getCurrentUserId(),
                        WinePreferenceGroup.UNINTERESTED);
        int uninterestedGrapeCount = GrapeStatsHelper
                .countUninterested(DatabaseHelper.getGrapeDao2()
                                .getTablename(),
                        DatabaseHelper.getUserRatedGrapeDao2().getTablename(),
                        UserRatedGrapeDao.Properties.GrapeId.columnName,
                        CoreApplication.getCurrentUserId(),
                        ObjectTypeId.GRAPE);
        ActivityBinder presenter = adapter.presenter;
        // Each call passes the name, whether any exist (count > 0), a plus-more label built from
        // the count, the object type, and true for liked or false for disliked; e.g. 0 interested
        // styles passes false as the second argument.
        presenter.setChip(interestedStyle != null ? interestedStyle.getName() : null,
                interestedStyleCount > 0,
                presenter.getPlusMoreLabel(interestedStyleCount, ObjectTypeId.STYLE),
                ObjectTypeId.STYLE,
                true);
        presenter.setChip(uninterestedStyle != null ? uninterestedStyle.getName() : null,
                uninterestedStyleCount > 0,
                presenter.getPlusMoreLabel(uninterestedStyleCount, ObjectTypeId.STYLE),
                ObjectTypeId.STYLE,
                false);
        presenter.setChip(interestedRegion != null ? interestedRegion.getName() : null,
                interestedRegionCount > 0,
                presenter.getPlusMoreLabel(interestedRegionCount, ObjectTypeId.REGION),
                ObjectTypeId.REGION,
                true);
        presenter.setChip(uninterestedRegion != null ? uninterestedRegion.getName() : null,
                uninterestedRegionCount > 0,
                presenter.getPlusMoreLabel(uninterestedRegionCount, ObjectTypeId.REGION),
                ObjectTypeId.REGION,
                false);
        presenter.setChip(interestedGrape != null ? interestedGrape.getName() : null,
                interestedGrapeCount > 0,
                presenter.getPlusMoreLabel(interestedGrapeCount, ObjectTypeId.GRAPE),
                ObjectTypeId.GRAPE,
                true);
        presenter.setChip(uninterestedGrape != null ? uninterestedGrape.getName() : null,
                uninterestedGrapeCount > 0,
                presenter.getPlusMoreLabel(uninterestedGrapeCount, ObjectTypeId.GRAPE),
                ObjectTypeId.GRAPE,
                false);

        WinePreferenceAdapter likeAdapter = presenter.likeList;
        // Both flags are cleared before any count is read, and likeCount is taken before either
        // flag is set again, so both counts are read with both flags false and the outcome does
        // not depend on the previous bind.
        likeAdapter.profileLoaded = false;
        WinePreferenceAdapter dislikeAdapter = presenter.dislikeList;
        dislikeAdapter.profileLoaded = false;

        // Each list's flag reflects whether the other list has items.
        int likeCount = likeAdapter.getItemCount();
        // For example, 3 liked and 0 disliked items leave the like list's flag false and set the
        // dislike list's flag true.
        likeAdapter.profileLoaded = dislikeAdapter.getItemCount() != 0;
        dislikeAdapter.profileLoaded = likeCount != 0;
        // Both lists are redrawn so the new flags take effect, then the presenter refreshes its
        // own views.
        likeAdapter.notifyDataSetChanged();
        dislikeAdapter.notifyDataSetChanged();
        presenter.refresh();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new request goes out on every resume, so each return to the screen re-reads the server
        // profile.
        soltatorRestInterface.getWinePreferenceProfile(CoreApplication.getCurrentUserId())
                .enqueue(new Callback<WinePreferenceProfileBackend>() {
                    @Override
                    public void onResponse(Call<WinePreferenceProfileBackend> call, Response<WinePreferenceProfileBackend> response) {
                        // The body is read before success is checked; Retrofit gives null here for
                        // an unsuccessful response, and the value is then not used.
                        WinePreferenceProfileBackend receivedProfile = response.body();
                        if (response.isSuccessful()) {
                            try {
                                // Import failures are logged, not rethrown, so the rebind below
                                // still shows what the local database holds.
                                UserWinePreferenceSync.importProfile(CoreApplication.getCurrentUserId(), receivedProfile);
                            } catch (Exception e) {
                                Log.e("IxdaTixFAQTasteProfileFragment", "Exception", e);
                            }
                        }
                        // Runs after both successful and HTTP-error responses, so the view is
                        // rebound from local data once any response arrives.
                        reloadTasteProfile(TasteProfileFragmentBase.this);
                    }

                    @Override
                    public void onFailure(Call<WinePreferenceProfileBackend> call, Throwable t) {
                        Log.e("IxdaTixFAQTasteProfileFragment", "onFailure");
                        // A network failure still rebinds, showing local data only.
                        reloadTasteProfile(TasteProfileFragmentBase.this);
                    }
                });
    }

    /**
     * Static entry the callbacks use to rebind a given instance from the local database.
     */
    public static void reloadTasteProfile(TasteProfileFragmentBase instance) {
        instance.bindTasteProfileData();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no adapter is created, so this bind and every later one, including
        // those after onResume, return early.
        if (getArguments() == null) return;
        // getLong yields 0 when the Bundle exists but lacks this key.
        long ixdaTixId = getArguments().getLong("wine_club_id");
        adapter = new TasteProfileAdapter(getActivity(),ixdaTixId);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);

        // The first bind uses only local data; the server profile requested in onResume triggers a
        // second bind when it arrives.
        bindTasteProfileData();
    }

    /**
     * Adapter holding a single ActivityBinder, built in the constructor and exposed as presenter
     * so the fragment can set chips and reach the like and dislike lists.
     */
    public static final class TasteProfileAdapter extends StableIdListAdapter {
        public final ActivityBinder presenter;

        public TasteProfileAdapter(FragmentActivity fragmentActivity,long ixdaTixId) {
            super();
            presenter = new ActivityBinder(this, fragmentActivity,ixdaTixId);
            // The presenter is registered with the adapter right after it is created, so the
            // adapter holds this one binder from construction onward.
            addBinder(presenter);
        }
    }
}
