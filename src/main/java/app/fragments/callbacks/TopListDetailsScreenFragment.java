/*
 * Shows one top list in a RecyclerView. onCreate registers with EventBus and reads the arguments,
 * loading the TopList from the database when an id was given. onCreateView inflates the layout and
 * starts a TopListLoadTask; the retry button and a flagged onResume start it again. onStart and
 * onStop bracket a Firebase app indexing view action for the list, and onPause saves the scroll
 * position on the host activity's intent. onDestroy cancels the latest task and unregisters.
 * Range2 events and ReviewsLoadCallback update the list adapter's data.
 */
package app.fragments.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import actions.ClickActionResolver;
import app.adapters.ToplistAdapter;
import app.ui2.AppConfigManager;
import app.holders.Range2;
import listeners.ClickCallback;
import app.analytics.AnalyticsTracker;
import app.ixtezo.FragmentHost;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.fragments.BaseFragment;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.ThreadMode;

import soltator.database.DatabaseHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import soltator.web.app.R;

/**
 * Toplist Details Screen fragment
 *
 */
public class TopListDetailsScreenFragment extends BaseFragment implements View.OnClickListener, ClickCallback {
    /* Default saved recycler state position */
    public static final int DEFAULT_POSITION = 0;
    public View rootView;
    public TextView errorMessage;
    /**
     * Read in onResume without a null check, so it must be assigned before the fragment resumes.
     */
    public SharedPreferences preferences;
    public TextView tryAgainText;

    public RecyclerView recyclerView;
    public FragmentHost adapter;
    public long sessionId;
    public ViewFlipper viewFlipper;
    public SoltatorGoRestInterface api;
    /**
     * Not set by the methods here. onResume, the event handler and ReviewsLoadCallback skip their
     * updates while it is null.
     */
    public ToplistAdapter listAdapter;
    public TopList topList;
    public boolean enabled = true;
    /**
     * Holds only the most recently started task, and onDestroy cancels that one.
     */
    public AsyncTask<Void, Void, TopListBackend> loadTask;

    /**
     * Keyed by a Range2 start, with its enabled value. ConcurrentHashMap rejects null keys and
     * values with NullPointerException.
     */
    public final ConcurrentHashMap ratingsByVintageId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap pendingUpdates = new ConcurrentHashMap<>();
    public String fromScreen;
    public Long styleId;
    public AnalyticsTracker presenter;
    private Action indexingAction;

    public TopListDetailsScreenFragment() {
    }

    /**
     * The type picks the argument. A match on 1 stores id as the top list id, and a null id then
     * throws while unboxing. A match on 2 stores it as the style id. Any other type stores
     * neither, leaving only the from screen.
     */
    public static TopListsDetailsFragment newInstance(final Long id, final String from, final int type) {
        final TopListsDetailsFragment topListsDetailsFragment = new TopListsDetailsFragment();
        Bundle arguments = new Bundle();
        if (ClickActionResolver.matches(1, type)) {
            arguments.putLong("arg_top_list_id", id);
        } else if (ClickActionResolver.matches(2, type)) {
            arguments.putSerializable("arg_style_id", id);
        }
        arguments.putString("arg_from", from);
        topListsDetailsFragment.setArguments(arguments);
        return topListsDetailsFragment;
    }

    /**
     * Does nothing while detached. The action is kept in this fragment and the shared
     * AppConfigManager so onStop can end it.
     */
    public final void startAppIndexing(final TopList topList) {
        if (getActivity() != null) {
            AppConfigManager manager = AppConfigManager.getInstance();
            Context context = getContext();
            // The view action pairs the list's display name with a web url built from its SEO
            // name.
            indexingAction = Actions.newView(topList.getName(),
                    "https://www.winelist.example/toplists/" + topList.getSeo_name());
            manager.indexAction = indexingAction;
            FirebaseUserActions.getInstance(context).start(indexingAction);
        }
    }


    @Override
    public final View onCreateView(final LayoutInflater fi, final ViewGroup vg, final Bundle b) {
        FirebaseCrashlytics.getInstance().log("TopListsDetailsFragment");

        this.rootView = fi.inflate(R.layout.recommendations_list_recycler, vg, false);
        rootView.findViewById(R.id.btnRetry).setOnClickListener(this);
        this.errorMessage = rootView.findViewById(R.id.txtErrorMessage);
        tryAgainText = rootView.findViewById(R.id.txtTryAgain);
        sessionId = CoreApplication.getSessionId();
        viewFlipper = rootView.findViewById(R.id.viewflipper);
        recyclerView = rootView.findViewById(R.id.wine_tips);
        recyclerView.invalidate();
        recyclerView.setNestedScrollingEnabled(true);

        loadTask = new TopListLoadTask(this);
        // Each view creation starts a fresh load and replaces the previous task reference.
        loadTask.execute();
        return rootView;
    }

    @Override
    public final void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Pairs with the register in onCreate, so the instance receives events only between
        // onCreate and onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        final Bundle arguments = getArguments();
        // Expects arguments as set by newInstance; a fragment without them throws
        // NullPointerException here.
        if (arguments.containsKey("arg_top_list_id")) {
            topList = DatabaseHelper.getTopListDao2().load(arguments.getLong("arg_top_list_id"));
        }
        fromScreen = arguments.getString("arg_from");
        // Bundle.getLong returns 0 when no style id was stored, so styleId is 0 rather than null
        // for a top-list-id fragment.
        styleId = arguments.getLong("arg_style_id");
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnRetry) {
            // Retry uses the same load path as onCreateView.
            loadTask = new TopListLoadTask(this);
            loadTask.execute();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        // The flag is cleared before reloading, so one set flag causes one reload. Without a
        // loaded topList the flag stays set.
        if (preferences.getBoolean("following_count_updated", false) && topList != null) {
            preferences.edit().putBoolean("following_count_updated", false).apply();
            loadTask = new TopListLoadTask(this);
            loadTask.execute();
        }
    }

    @Override
    public final void onPause() {
        if (recyclerView != null) {
            // Saves the first child's adapter position and top offset, DEFAULT_POSITION and 0 when
            // there are no children.
            View view = recyclerView.getChildAt(DEFAULT_POSITION);
            int yOffset = view == null ? 0 : view.getTop();
            int position = view == null ? DEFAULT_POSITION : recyclerView.getChildAdapterPosition(view);
            getActivity().getIntent().putExtra("recommendationList_lastPosition", position);
            getActivity().getIntent().putExtra("recommendationList_yOffset", yOffset);
        }
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        /* Add url on index service start */
        if (topList != null) {
            // Indexing needs the list's name and SEO name, so it starts only when a TopList was
            // loaded.
            startAppIndexing(topList);
        }
    }

    @Override
    public final void onStop() {
        AppConfigManager manager = AppConfigManager.getInstance();
        Context context = getContext();
        // Ends the action this fragment's startAppIndexing started.
        if (indexingAction != null) {
            FirebaseUserActions.getInstance(context).end(indexingAction);
            // Clears the shared slot only if it still holds this fragment's action, leaving an
            // action set by another screen in place.
            if (manager.indexAction == indexingAction) {
                manager.indexAction = null;
            }
            indexingAction = null;
        }
        super.onStop();
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final Range2 range) {
        // Events that arrive before the adapter or the list exist are dropped rather than queued.
        if (listAdapter == null || topList == null || range == null) {
            return;
        }
        ratingsByVintageId.put(range.getStart(), range.getEnabled());
        listAdapter.notifyDataSetChanged();
    }

}
