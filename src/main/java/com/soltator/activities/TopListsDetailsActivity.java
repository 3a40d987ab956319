/*
 * Builds its views in code: a collapsing app bar with a parallax image and a pinned toolbar, over
 * a vertical container for the list's fragment. It then fetches the list with Retrofit and pushes
 * the outcome into topListResult as Success, ServerError or Failure. Two TopListObserver instances
 * watch that LiveData, one storing and one showing each result, and showTopList puts the name and
 * description in the toolbar. Any TopListsDetailsFragment restored by the fragment manager is
 * removed before the observers are registered and the request is sent.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.restmanager.vivinomodels.TopListBackend;

import app.binding3.TopListHeaderBinding;
import app.ui.AppBarOffsetListener;
import app.ui.EnterTransitionListener;
import app.ui.TopListObserver;
import app.ui2.Result;
import network2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One top list: its wine image in a collapsing header and the ranked wines below
 * (TopListsDetailsFragment). Started with the "TopListId" extra and, optionally, "from" (the
 * screen it was opened from).
 */
public class TopListsDetailsActivity extends BaseActivity {
    /** The mode the details fragment shows the list in. */
    public static final int DEFAULT_MODE = 1;

    /** The views of the screen. */
    public static final class Binding {
        public final CoordinatorLayout root;
        public final AppBarLayout appBar;
        public final Toolbar toolbar;
        public final TopListHeaderBinding header;
        public final LinearLayout container;

        public Binding(CoordinatorLayout root, AppBarLayout appBar, Toolbar toolbar, TopListHeaderBinding header, LinearLayout container) {
            this.root = root;
            this.appBar = appBar;
            this.toolbar = toolbar;
            this.header = header;
            this.container = container;
        }
    }

    public Binding binding;
    public TopListsDetailsFragment detailsFragment;
    /**
     * Stays 0 when the intent has no "TopListId" extra; the request is still sent with that id.
     */
    public long topListId;
    public String from;
    /** The top list as the server sends it; TopListObserver shows (0) and stores (1) it. */
    public final MutableLiveData<Result<TopListBackend>> topListResult = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topListId = getIntent().getLongExtra("TopListId", 0L);
        from = getIntent().getStringExtra("from");
        binding = buildViews();
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // supportFinishAfterTransition plays the window's return transition, if there is one,
        // before finishing, where finish would close at once.
        binding.toolbar.setNavigationOnClickListener(v -> supportFinishAfterTransition());
        // The title fades in as the header collapses.
        binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 0));
        // getEnterTransition is null when the window has no enter transition set.
        Transition enter = getWindow().getEnterTransition();
        if (enter != null) {
            enter.addListener(new EnterTransitionListener(this));
        }
        // The list's fragment is added anew by the observer below; the one that the fragment
        // manager restores after a recreation would stand beside it.
        for (androidx.fragment.app.Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof TopListsDetailsFragment) {
                // commitNow removes it synchronously, so it is gone before the observers below can
                // add the new fragment.
                getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        // The storing observer (1) is added before the showing one (0); LiveData notifies
        // observers in the order they were added, so each result is stored before it is shown.
        topListResult.observe(this, new TopListObserver(this, 1));
        topListResult.observe(this, new TopListObserver(this, 0));
        // Runs on every creation, including after a rotation, so the list is fetched again each
        // time.
        loadTopList();
    }

    private Binding buildViews() {
        CoordinatorLayout root = new CoordinatorLayout(this);
        AppBarLayout appBar = new AppBarLayout(this);
        CollapsingToolbarLayout collapsing = new CollapsingToolbarLayout(this);
        // The toolbar shows the list's name and description itself (showTopList), not a title of the collapsing layout's.
        collapsing.setTitleEnabled(false);
        FrameLayout headerRoot = new FrameLayout(this);
        ImageView wineImage = new ImageView(this);
        wineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerRoot.addView(wineImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 240 dp in pixels: at density 2.0 this is Math.round(480.0) = 480 px, at 2.625 it is 630
        // px.
        int headerHeight = Math.round(240 * getResources().getDisplayMetrics().density);
        CollapsingToolbarLayout.LayoutParams headerParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
        // Parallax moves the image more slowly than the scroll as the header collapses.
        headerParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
        collapsing.addView(headerRoot, headerParams);
        Toolbar toolbar = new Toolbar(this);
        CollapsingToolbarLayout.LayoutParams toolbarParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pin keeps the toolbar at the top once the header has collapsed.
        toolbarParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        collapsing.addView(toolbar, toolbarParams);
        AppBarLayout.LayoutParams collapsingParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With SCROLL plus EXIT_UNTIL_COLLAPSED, the bar scrolls away only until its collapsed
        // height, the toolbar's, remains.
        collapsingParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBar.addView(collapsing, collapsingParams);
        root.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // A fragment container needs an id, and this screen has no layout file to supply one.
        container.setId(View.generateViewId());
        CoordinatorLayout.LayoutParams containerParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior lays the container out below the app bar and passes its scrolls to
        // the bar, which drives the collapse.
        containerParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        root.addView(container, containerParams);
        return new Binding(root, appBar, toolbar, new TopListHeaderBinding(headerRoot, wineImage), container);
    }

    /** Asks the server for the list; the answer goes to topListResult. */
    public void loadTopList() {
        // Retrofit on Android delivers these callbacks on the main thread, which setValue
        // requires.
        ApiClient.getApi().getTopList(topListId).enqueue(new Callback<TopListBackend>() {
            @Override
            public void onResponse(Call<TopListBackend> call, Response<TopListBackend> response) {
                // A success code with an empty body is treated as a server error.
                if (response.isSuccessful() && response.body() != null) {
                    topListResult.setValue(new Result.Success<>(response.body()));
                } else {
                    topListResult.setValue(new Result.ServerError(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<TopListBackend> call, Throwable t) {
                // Reached when no usable response arrived, such as on a network error; the
                // throwable's message may be null.
                topListResult.setValue(new Result.Failure(t.getMessage(), t));
            }
        });
    }

    /** The list's name and description in the toolbar (faded in by AppBarOffsetListener). */
    public void showTopList(TopList topList) {
        binding.toolbar.setTitle(topList.getName());
        binding.toolbar.setSubtitle(topList.getDescription());
    }
}
