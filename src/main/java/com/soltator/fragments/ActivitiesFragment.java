/*
 * Shows a list of activities chosen by id. onCreateView starts LoadActivitiesTask: its background
 * step reads the ids from the "activity_item_ids" argument, loads those rows from the database,
 * orders them and copies them into ActivityItem objects, and its main-thread step puts them into a
 * new adapter on the feed. While started, the fragment listens on the default EventBus:
 * IdListParams events remove items by object id, and IdErrorParams events show the error text and
 * redraw the matching row. The adapter field is null until a non-empty load finishes, so every
 * later use checks it first.
 */
package com.soltator.fragments;

import app.adapters.ActivityFeedAdapter;
import app.holders.IdErrorParams;
import app.holders.IdListParams;
import app.ui.SortComparator2;
import app.ui2.ActivityIdPredicate;
import app.ui2.DialogHelper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.jsonModels.ActivityItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import org.greenrobot.eventbus.ThreadMode;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Activities Fragment containing an adapter for the activities list. The activities are loaded
 * from the local database by the ids passed in the arguments.
 */
public class ActivitiesFragment extends Fragment {
    /**
     * Created only by onPostExecute, and only when at least one activity was loaded; otherwise it
     * stays null.
     */
    public ActivityFeedAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities_activity, container, false);
        RecyclerView feed = view.findViewById(R.id.feed);
        LoadActivitiesTask loadActivitiesTask = new LoadActivitiesTask(feed);
        loadActivitiesTask.execute();
        return view;
    }

    /***
     * AsyncTask for loading all the activities.
     */
    public final class LoadActivitiesTask extends AsyncTask<Void, Void, List<ActivityItem>> {
        public static final int DEFAULT_FLAGS = 0;

        public final RecyclerView recyclerView;

        public LoadActivitiesTask(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public List<ActivityItem> doInBackground(final Void... params) {
            @SuppressWarnings("unchecked") final ArrayList<Long> ids = (ArrayList<Long>) getArguments().getSerializable("activity_item_ids");
            // Stays the empty list when the argument is missing or empty or no row matches, which
            // onPostExecute treats as nothing to show.
            List<ActivityItem> newActivities = Collections.emptyList();

            if (ids != null && !ids.isEmpty()) {

                final QueryBuilder queryBuilder = DatabaseHelper.getActivityDao2().queryBuilder();
                // One IN condition covers all requested ids; ids with no stored row are simply
                // absent from the result.
                WhereCondition idCondition = ActivityDao.Properties.Id.in(ids.toArray());
                queryBuilder.where(idCondition, new WhereCondition[0]);
                final List<Activity> activities = queryBuilder.list();

                if (activities != null && !activities.isEmpty()) {
                    newActivities = new ArrayList<>(50);

                    // The database returns rows in its own order, so they are reordered with a
                    // SortComparator2 built from the requested id list.
                    Collections.sort(activities, new SortComparator2(ids, 2));

                    for (Activity activity : activities) {
                        // Rows without an object type are dropped, so the result can be shorter
                        // than the id list, or even empty.
                        if (activity.getObject_type() == null) {
                            continue;
                        }

                        ActivityItem item = new ActivityItem();
                        item.id = activity.getId();
                        item.object_type = activity.getObject_type();
                        item.subject_id = activity.getSubject_id();
                        item.object_id = activity.getObject_id();
                        item.occurred_at = activity.getCreated_at();
                        item.verb = activity.getVerb();
                        item.context = activity.getContext();
                        newActivities.add(item);
                    }
                }
            }

            return newActivities;
        }

        @Override
        public void onPostExecute(final List<ActivityItem> newActivities) {
            // The task finishes on the main thread, possibly after the fragment has left its
            // activity; in that case nothing is bound.
            if (!newActivities.isEmpty() && getActivity() != null) {
                adapter = new ActivityFeedAdapter(null, getActivity());

                adapter.addItems(newActivities);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky, so an IdListParams posted before registration is still delivered on registering; if
     * the load has not finished by then, the removal is skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final IdListParams idListParams) {
        final List<Long> ids = idListParams.ids;
        // The adapter only exists once the activities have been loaded
        if (ids != null && adapter != null) {
            for (Long id : ids) {
                adapter.removeItemByObjectId(id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final IdErrorParams idEventParams) {
        if (getActivity() != null) {
            // The snackbar appears only when the error carries a non-empty message, and it appears
            // even if no list was loaded.
            if ((idEventParams.error != null) && (!TextUtils.isEmpty(idEventParams.error.getMessage()))) {
                DialogHelper.showSnackbarMessage(getActivity(), idEventParams.error.message);
            }
        }

        if (adapter == null) return;

        final long id = idEventParams.itemId;
        final ArrayList<ActivityItem> items = (ArrayList) adapter.getItems();
        // Index of the first item the ActivityIdPredicate accepts for this id, or -1 when none
        // does, in which case no row is redrawn.
        int position = IntStream.range(0, items.size()).filter(new ActivityIdPredicate(id, items)).findFirst().orElse(-1);
        if (position != -1) adapter.notifyItemChanged(position);
    }
}
