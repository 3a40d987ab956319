package com.soltator.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.Analytics;

import app.adapters.EditorialArticleController;
import app.holders.IdParamS;
import app.paging.PagingState;

import com.soltator.CoreApplication;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.viewModels.EditorialArticleViewModel;
import com.soltator.views.databinding.ActivityEditorialArticleBinding;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import soltator.web.app.R;

/**
 * One editorial article: a merchandizing campaign passed as "merchandizing campaign", or an
 * article link (".../articles/&lt;slug&gt;", optionally under a market and language) in the data
 * URI. EditorialArticleViewModel loads the content; androidx.lifecycle.o_2 (case 9) lays the
 * campaign out in the list once it arrives.
 */
public class EditorialArticleActivity extends BaseFragmentActivity {
    public static final int DEFAULT_STATE = 0;

    public ActivityEditorialArticleBinding binding;
    public EditorialArticleViewModel viewModel;
    public LinearLayoutManager layoutManager;
    public EditorialArticleController adapter;
    public Analytics analytics;

    /** The article shown, once loaded. */
    public MerchandizingCampaign campaign;
    /** The article's bands, by kind, as the list registers them. */
    public final Sections sections = new Sections();

    /** Set once "Scroll 1 page" is tracked for this article. */
    public final AtomicBoolean onePageScrollLogged = new AtomicBoolean(false);
    /** Set once "Reach bottom" is tracked for this article. */
    public final AtomicBoolean bottomReachedLogged = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = Analytics.getInstance();
        binding = ActivityEditorialArticleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        // The view model reads the intent's extras as its saved state: an article link is handed
        // over as its path, a campaign as it was passed.
        Uri data = getIntent().getData();
        if (data != null && data.getPath() != null && !getIntent().hasExtra("arg_uri_path")) {
            getIntent().putExtra("arg_uri_path", data.getPath());
        }
        viewModel = new ViewModelProvider(this).get(EditorialArticleViewModel.class);
        viewModel.campaignLiveData.observe(this, new androidx.lifecycle.o_2(this, 9));
        viewModel.stateLiveData.observe(this, this::showState);
        // A localized article whose conditions are not met for this user is not shown.
        viewModel.flagLiveData.observe(this, rejected -> {
            if (Boolean.TRUE.equals(rejected)) {
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * The loading indicator shows while the article loads; a failed load tells the user and
     * closes the screen.
     */
    public final void showState(PagingState state) {
        binding.progressBar.setVisibility(state == PagingState.RUNNING ? View.VISIBLE : View.GONE);
        if (state == PagingState.FAILED) {
            CoreApplication.showToast(getString(app.ui.AppUtils.isNetworkConnected()
                    ? R.string.something_went_wrong_please_try_again_later : R.string.try_again_when_you_are_online));
            supportFinishAfterTransition();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEventMainThread(IdParamS idParamS) {
    }

    /** The article's bands that load more content, by kind. */
    public static final class Sections extends pritaro.AdventureServiceProvider.ServiceCallback {
        public final ArrayList explores = new ArrayList();
        public final ArrayList oneVintages = new ArrayList();
        public final ArrayList topLists = new ArrayList();
        public final ArrayList exploreBands = new ArrayList();
        public final ArrayList bannerGrids = new ArrayList();
        public final ArrayList slideshows = new ArrayList();
    }
}
