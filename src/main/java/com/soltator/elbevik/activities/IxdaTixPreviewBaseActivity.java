package com.soltator.elbevik.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.o_2;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.checkout3.ClickDispatcher;
import app.checkout4.MixedCaseSummaryBinder;
import app.fragments.callbacks.ProgressUpdateTask;
import app.ixdatix.IxdaTixPreviewViewModel;
import app.orders.IxdaTixSellingPointsAdapter;
import app.paging.PagingState;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.views.databinding.ActivityWineClubPreviewBinding;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Frame of the wine club preview screens: it loads the club for the user's country, asks for the
 * box of the chosen price option and shows it as a summary with an action button. While the first
 * box is being picked, a few slides are shown in turn, each for at least two seconds.
 * Subclasses give the texts and events and decide what the action does ([submitChanges]).
 */
public abstract class IxdaTixPreviewBaseActivity extends BaseActivity {

    /**
     * One slide of the loading show: a picture and a line of text.
     */
    public static final class Slide {
        public final int imageRes;
        public final int textRes;

        public Slide(int imageRes, int textRes) {
            this.imageRes = imageRes;
            this.textRes = textRes;
        }
    }

    public static final List<Slide> SLIDES = Collections.unmodifiableList(Arrays.asList(
            new Slide(R.drawable.red_bubbles_placeholder, R.string.wine_club_preview_slide_taste),
            new Slide(R.drawable.bottle_placeholder, R.string.wine_club_preview_slide_wines),
            new Slide(R.drawable.thumbnail_placeholder, R.string.wine_club_preview_slide_box)));

    /** How long each slide stays at least, in milliseconds. */
    public static final long SLIDE_DURATION = 2000L;

    public final Analytics analytics = Analytics.getInstance();
    public ActivityWineClubPreviewBinding binding;
    /** Null when the screen was started without its arguments; it then closes. */
    public IxdaTixPreviewViewModel viewModel;
    public IxdaTix ixdaTix;
    public long ixdaTixId;
    /** The box of the selected option, once shown. */
    public MixedCaseWithCosts mixedCase;
    /** Position of the selected price option in the club's options. */
    public int selectedIndex;

    /** Set when the slides start; they start only once per screen. */
    public boolean loadingStarted;
    /** Set when the slides have ended, or the box could not be loaded. */
    public boolean loadFinished;
    /** Set when the box request has answered, with a box or with a failure. */
    public boolean resultReceived;
    /** A box that arrived while the slides were still showing. */
    public MixedCaseWithCosts pendingResult;
    public int currentSlide;
    /** The club's selling points, once the club is shown with its shipping options. */
    public IxdaTixSellingPointsAdapter sellingPointsAdapter;

    /** Whether the preview is part of signing up (true) or changes a running subscription. */
    public abstract boolean isNewSubscription();

    /** Whether an extra the screen needs is missing; the screen then closes. */
    public abstract boolean hasMissingArguments();

    public abstract int getInitialOptionIndex(Bundle savedInstanceState);

    public abstract int getSummaryTitleRes();

    public abstract int getActionTitleRes();

    /** The text shown when no box could be made; null for the general error text. */
    public abstract String getFailureMessage();

    public abstract AnalyticsEvent getActionEvent();

    public abstract AnalyticsEvent getShowEvent();

    /** Sets up the controls that need the loaded club (price options, confirm button). */
    public abstract void setupAcceptButton();

    /** Shows what goes with the box summary once a box is shown. */
    public abstract void showSummary();

    /** Called after a box has been shown. */
    public abstract void onPreviewLoaded();

    public abstract void setupFooter();

    /** The action button: continue with the shown box. */
    public abstract void submitChanges();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity sends a signed-out user to sign-in and finishes.
        if (isFinishing()) {
            return;
        }
        binding = ActivityWineClubPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getSummaryTitleRes());
        }
        binding.summaryTitle.setText(getSummaryTitleRes());
        binding.actionButton.setText(getActionTitleRes());
        binding.actionButton.setOnClickListener(new ClickDispatcher(this, 24));

        // Without its arguments the screen closes, and viewModel stays null for the subclass to see.
        if (hasMissingArguments()) {
            supportFinishAfterTransition();
            return;
        }
        ixdaTixId = getIntent().getLongExtra("wine_club_id", 0L);
        selectedIndex = getInitialOptionIndex(savedInstanceState);

        // The view model reads the club id and the tracked action from its saved state, which
        // starts from the intent's extras.
        getIntent().putExtra("TRACKING_EVENT_ACTION", getActionEvent());
        viewModel = new ViewModelProvider(this).get(IxdaTixPreviewViewModel.class);
        viewModel.previewSource.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object club) {
                onClubLoaded((IxdaTix) club);
            }
        });
        viewModel.loadState.observe(this, new Observer<PagingState>() {
            @Override
            public void onChanged(PagingState state) {
                if (PagingState.FAILED == state) {
                    showError();
                }
            }
        });
        viewModel.previewResult.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                onPreviewResult((MixedCaseWithCosts) result);
            }
        });
        viewModel.previewState.observe(this, new o_2(this, 24));
        setupFooter();
    }

    /**
     * A new request first posts null, which changes nothing. A club without options can't make a
     * box, so the error shows.
     */
    public void onClubLoaded(IxdaTix club) {
        if (club == null) {
            return;
        }
        ixdaTix = club;
        if (club.options == null || club.options.isEmpty()) {
            showError();
            return;
        }
        if (selectedIndex < 0 || selectedIndex >= club.options.size()) {
            selectedIndex = 0;
        }
        setupAcceptButton();
        // The box of the selected option is requested through the view model.
        viewModel.optionsLiveData.setValue(club.options.get(selectedIndex));
    }

    /**
     * While the slides show, the box waits in pendingResult; the slides end at their next turn.
     */
    public void onPreviewResult(MixedCaseWithCosts result) {
        if (result == null) {
            return;
        }
        resultReceived = true;
        if (loadingStarted && !loadFinished) {
            pendingResult = result;
            return;
        }
        showPreview(result);
    }

    public void showPreview(MixedCaseWithCosts result) {
        mixedCase = result;
        pendingResult = null;
        binding.loadingContainer.setVisibility(View.GONE);
        binding.errorView.getRoot().setVisibility(View.GONE);
        binding.content.getRoot().setVisibility(View.VISIBLE);
        if (ixdaTix != null && ixdaTix.options != null && selectedIndex < ixdaTix.options.size()) {
            IxdaTixOptions option = ixdaTix.options.get(selectedIndex);
            MixedCaseSummaryBinder.bindIxdaTixSummary(result, binding.summary.getRoot(), option);
        }
        binding.bottomContainer.setVisibility(View.VISIBLE);
        showSummary();
        onPreviewLoaded();
    }

    public void showError() {
        binding.loadingContainer.setVisibility(View.GONE);
        binding.content.getRoot().setVisibility(View.GONE);
        binding.bottomContainer.setVisibility(View.GONE);
        String message = getFailureMessage();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.something_went_wrong_please_try_again_later);
        }
        binding.errorText.setText(message);
        binding.errorView.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Shows slide index after slide previous; the new slide fades in when it differs.
     */
    public void showSlide(int index, int previous) {
        Slide slide = SLIDES.get(index);
        binding.slideImage.setImageResource(slide.imageRes);
        binding.slideText.setText(slide.textRes);
        currentSlide = index;
        if (index != previous) {
            binding.slideImage.setAlpha(0f);
            binding.slideText.setAlpha(0f);
            binding.slideImage.animate().alpha(1f).setDuration(300L).start();
            binding.slideText.animate().alpha(1f).setDuration(300L).start();
        }
    }

    /**
     * The next turn of the slides: once the box request has answered the slides end; until then
     * slide index shows and the turn after it is posted (after the last slide comes the first).
     */
    public void selectPage(int index) {
        if (isFinishing()) {
            return;
        }
        if (resultReceived || loadFinished) {
            finishLoading();
            return;
        }
        showSlide(index, currentSlide);
        binding.slideImage.postDelayed(new ProgressUpdateTask(index, 1, this), SLIDE_DURATION);
    }

    /**
     * Ends the slides: the waiting box shows, or the error when the request failed.
     */
    public void finishLoading() {
        loadFinished = true;
        binding.loadingContainer.setVisibility(View.GONE);
        if (pendingResult != null) {
            showPreview(pendingResult);
        } else if (mixedCase == null) {
            showError();
        }
    }

    /**
     * Sets up the controls that need the loaded club: the selected option falls back to the first
     * one when out of range, and the join button continues like the action button.
     */
    public void init() {
        if (ixdaTix.options != null && (selectedIndex < 0 || selectedIndex >= ixdaTix.options.size())) {
            selectedIndex = 0;
        }
        binding.joinButton.setOnClickListener(new ClickDispatcher(this, 24));
        setupAcceptButton();
    }

    /**
     * Shows the club: its header, summary, join button, footer and description (the selling points
     * show on their own, when the club has shipping options).
     */
    public void showContent() {
        binding.loadingContainer.setVisibility(View.GONE);
        binding.content.getRoot().setVisibility(View.VISIBLE);
        binding.header.setVisibility(View.VISIBLE);
        binding.summary.container.setVisibility(View.VISIBLE);
        binding.bottomContainer.setVisibility(View.VISIBLE);
        binding.joinButton.setVisibility(View.VISIBLE);
        binding.footer.setVisibility(View.VISIBLE);
        binding.description.setVisibility(View.VISIBLE);
    }

    /** Whether some option of the club gives a shipping cost. */
    public boolean hasShippingOptions() {
        if (ixdaTix == null || ixdaTix.options == null) {
            return false;
        }
        for (IxdaTixOptions option : ixdaTix.options) {
            if (option != null && option.shippingCost != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The action button. Nothing happens until a box is shown.
     */
    public void onActionButtonClick() {
        if (mixedCase == null || ixdaTix == null) {
            return;
        }
        submitChanges();
    }
}
