/*
 * Base for list screens that fill a RecyclerView from a stack of binders in a StableIdAdapter and
 * show a spinner binder while data arrives. onCreate lets subclasses add their binders through
 * initialize(), then appends the spinner binder and inserts its row. onCreateView wires the
 * adapter, an optional bottom-spacing decoration for upselling screens, and pull-to-refresh that
 * posts HardResetTask. As a ResultCallback it posts LoadCheckRunnable on error and
 * FinishLoadingRunnable on success, and those runnables read and change its public fields
 * (spinnerBinder, dataLoader, cardIndex, isLoading). Pause, resume and destroy are passed on to
 * every VintageBinder in the adapter.
 */
package com.soltator.elbevik;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltator.views.Util;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import app.orders.StableIdAdapter;

import app.clubs.binders.LoadingBinder;
import app.clubs.binders.VintageBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import callback.Binder;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LazyLoadingListFragment extends Fragment implements ResultCallback {

    /**
     * Adapter position of the spinner row, used whenever it is inserted or removed.
     */
    public static final int FIRST_POSITION = 0;
    public RecyclerView recyclerView;
    public final StableIdAdapter adapter = new StableIdAdapter();
    public SoltatorSwipeRefreshLayout refreshLayout;
    /**
     * Reset to 0 by startLoadingCards; LoadCheckRunnable compares it with the binder count minus
     * one to decide whether more binders remain.
     */
    public int cardIndex = 0; // Which card are we currently asking for
    /**
     * Load-in-progress flag shared with the runnables, which clear it once a result is handled.
     */
    public final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Milliseconds when a load began; onSuccess logs the difference from the current time.
     */
    public long loadStartTime;
    /**
     * Created in onCreate; it must exist before startLoadingCards or any of the runnables
     * dereference it.
     */
    public LoadingBinder spinnerBinder;
    /**
     * Loader whose class name onSuccess logs and which FinishLoadingRunnable resets and reloads
     * from page 0; it must be set before a success arrives.
     */
    public Binder dataLoader;

    /**
     * Holds the fragment's lock while adding, so concurrent callers add their binders one at a
     * time.
     */
    public final synchronized void addBinder(final VintageBinder binder) {
        adapter.addBinder(binder);
    }

    /**
     * True only for UpsellingFragment subclasses; onCreateView adds bottom spacing only in that
     * case.
     */
    public boolean isUpselling() {
        return this instanceof UpsellingFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutRes(), container, false);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.market_list);

        // Upselling lists get 24dp under each row except the positions the subclass returns; null
        // from getExtraDecorationPositions means no row is excluded.
        if (isUpselling()) {
            final BottomSpacingDecoration decoration = new BottomSpacingDecoration(getActivity());
            final List<Integer> extraDecorationPositions = getExtraDecorationPositions();
            if (extraDecorationPositions != null) {
                decoration.excludedPositions.addAll(extraDecorationPositions);
            }
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        // The layout may lack a refresh view, so pull-to-refresh is wired only when one is found.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Descendants stop taking focus during the reset, which is posted to the list
                    // rather than run inside the refresh callback.
                    refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    FirebaseCrashlytics.getInstance().log("Reset list");
                    recyclerView.post(new HardResetTask(LazyLoadingListFragment.this));
                }
            });
        }
        return view;
    }

    public int getLayoutRes() {
        return R.layout.fragment_market;
    }

    /**
     * Logs the index before resetting it, restarts at card 0 and makes the spinner row visible at
     * the top.
     */
    public final void startLoadingCards() {
        FirebaseCrashlytics.getInstance().log("startLoadingCards: " + cardIndex);
        cardIndex = 0;

        spinnerBinder.visible = true;
        spinnerBinder.insertItem(FIRST_POSITION);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize() runs before the spinner is added, so subclass binders come first in
        // adapter.mBinderList and the size logged counts only them.
        initialize();

        final String text = "binder list size: " + adapter.mBinderList.size();
        FirebaseCrashlytics.getInstance().log(text);

        // Added after the subclass binders, so the spinner is the last binder and
        // LoadCheckRunnable's size-minus-one test leaves it out.
        spinnerBinder = new LoadingBinder(adapter, new BinderLoadTask(this));
        adapter.addBinder(spinnerBinder);

        // Needs spinnerBinder already set, since startLoadingCards dereferences it.
        startLoadingCards();
    }

    public abstract void initialize();

    /**
     * Subclasses return adapter positions that get no bottom spacing; null means none.
     */
    public List<Integer> getExtraDecorationPositions() {
        return null;
    }

    @Override
    public final void onError() {
        // Both callbacks post to the RecyclerView so the result is handled on the UI thread;
        // recyclerView must already exist when a result arrives.
        recyclerView.post(new LoadCheckRunnable(this));
    }

    @Override
    public final void onSuccess() {
        // Logs the loader class and elapsed milliseconds, e.g. "... -> 1200" for a load started
        // 1.2 s ago.
        final String text = "onSuccess: " + dataLoader.getClass().getSimpleName() + " -> " + (System.currentTimeMillis() - loadStartTime);
        FirebaseCrashlytics.getInstance().log(text);
        recyclerView.post(new FinishLoadingRunnable(this));
    }


    @Override
    public void onResume() {
        // Each VintageBinder is told before the fragment itself resumes; binders of other types
        // are skipped.
        if (adapter != null && adapter.mBinderList != null) {
            for (DataBinder binder : adapter.mBinderList) {
                if (binder instanceof VintageBinder) {
                    ((VintageBinder) binder).notifyBinderOnResume();
                }
            }
        }
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Binders pause before the fragment's own onPause runs.
        if (adapter != null && adapter.mBinderList != null) {
            for (DataBinder binder : adapter.mBinderList) {
                if (binder instanceof VintageBinder) {
                    ((VintageBinder) binder).notifyBinderOnPause();
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Binders are told of destruction before the fragment's own onDestroy runs.
        if (adapter != null && adapter.mBinderList != null) {
            for (DataBinder binder : adapter.mBinderList) {
                if (binder instanceof VintageBinder) {
                    ((VintageBinder) binder).notifyBinderOnDestroy();
                }
            }
        }
        super.onDestroy();
    }

    public static final class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;
        /**
         * Untyped list of adapter positions; contains() with the boxed int position matches
         * Integer entries.
         */
        public final ArrayList excludedPositions;

        public BottomSpacingDecoration(final FragmentActivity activity) {
            excludedPositions = new ArrayList();
            // 24dp converted to pixels for the activity's screen density.
            spacing = Util.dpToPx(activity, 24);
        }

        @Override
        public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            final int childPosition = parent.getChildAdapterPosition(view);
            // Any position not in the list, including -1 for a view with no adapter position, gets
            // the spacing.
            if (!excludedPositions.contains(childPosition)) {
                outRect.bottom = spacing;
            }

        }
    }
}
