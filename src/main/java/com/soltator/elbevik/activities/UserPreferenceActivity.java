/*
 * Shows the user's taste profile as a pager of subtabs under three chips, and recolors the header
 * and the row of tab buttons whenever the page changes. onCreate inflates the binding and reads
 * the optional object_type and fragment_type extras. It loads the profile image while the enter
 * transition is postponed, creates three adapters and wires the listeners; from then on the
 * page-change callback drives the header text, the tab colors and analytics. binding, the chips
 * and the adapters are all set in onCreate, so setTabAdapter, refreshVisibility and the tracking
 * methods must only run after it.
 */
package com.soltator.elbevik.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.o_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.elbevik.R;
import com.soltator.models.ColorSet;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import analytics.Analytics;
import app.ui.AppBarOffsetListener;
import app.binding2.WineDetailsBinding;
import androidx.core.content.ContextCompat;
import app.dispatch.CallbackDispatcher;
import app.fragments.CartModels;
import app.fragments.TaskRunnable;
import app.ui.listeners.ActionClickListener;
import app.elbevik.ui.ActionRunnable;
import app.elbevik.ui.ClickHandler;
import app.elbevik.ui.PreferenceClickListener;
import app.elbevik.ui.PreferenceTabClickListener;
import app.elbevik.ui.StyleSearchClickListener;
import app.elbevik.ui.UserPreferenceAnimatorListener;
import app.ui2.ViewModelHelper;
import app.orders.GrapeTasteAdapter;
import app.orders.ProfileTabsAdapter;
import app.orders.RegionTasteAdapter;
import app.orders.StyleAchievementsHeader;
import user.util.UserUtils;
import app.ixdatix.UserDataPrefetchViewModel;
import app.minelor.ClickDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

import java.util.Timer;

public class UserPreferenceActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; when it is false, or there is no network, onCreate
     * shows the pager at once, enables the chips and picks the starting chip itself.
     */
    public static boolean sIntroEnabled = true;
    public WineDetailsBinding binding;
    public ChipGroup chipGroup;
    public Chip stylesChip;
    public Chip grapesChip;
    public Chip regionsChip;
    public StyleAchievementsHeader stylesAdapter;
    public RegionTasteAdapter grapesAdapter;
    public GrapeTasteAdapter regionsAdapter;
    /**
     * Holds the latest header color animation; applyTabSelection ends it before it builds a new
     * one, so only one animation changes the app bar at a time.
     */
    public ValueAnimator colorAnimator;
    public ObjectTypeId objectType;
    public ProfileTabsAdapter.Tab fragmentType;

    /**
     * Cancelled when the user first touches the screen while the animation view shows, and again
     * in onDestroy.
     */
    public final Timer hideTimer = new Timer();

    public UserPreferenceActivity() {
        new CartModels();
        new CartModels();
        new CartModels();
    }

    /**
     * Puts a new adapter in the pager and opens the app bar. optionOne shows only for a
     * StyleAchievementsHeader adapter when hasTopRankedStyles is true. A four-page adapter starts
     * on page 1 and any other on page 0, so getItemCount 3 gives page 0. This is synchronized with
     * refreshVisibility, which also sets optionOne's visibility.
     */
    public final synchronized void setTabAdapter(final ProfileTabsAdapter adapter) {
        binding.pager.setAdapter(adapter);
        binding.optionOne.setVisibility(adapter instanceof StyleAchievementsHeader && StyleAchievementsHeader.hasTopRankedStyles() ? View.VISIBLE : View.GONE);
        final int wantedPage = adapter.getItemCount() == 4 ? 1 : 0;
        binding.pager.setCurrentItem(wantedPage);
        binding.appBar.setExpanded(true, true);
    }

    /**
     * Moves the animation view to tabOption, animates the app bar toward the bright color of
     * wantedColors, then marks tabOption as the only checked radio button in content.
     */
    public static void applyTabSelection(final UserPreferenceActivity userPreferenceActivity, final RadioButton tabOption, final ColorSet wantedColors) {
        userPreferenceActivity.binding.animationView.moveTo(tabOption);
        userPreferenceActivity.binding.animationView.setForegroundTintList(ContextCompat.getColorStateList(userPreferenceActivity, wantedColors.bold));
        int baseColor;
        // The animation starts from the app bar's current solid color; if the background is not a
        // ColorDrawable, it starts from glass_backdrop.
        if (userPreferenceActivity.binding.appBar.getBackground() instanceof ColorDrawable) {
            baseColor = ((ColorDrawable) userPreferenceActivity.binding.appBar.getBackground()).getColor();
        } else {
            baseColor = ContextCompat.getColor(userPreferenceActivity.getBaseContext(), R.color.glass_backdrop);
        }

        // ValueAnimator.end jumps the old animation to its final value, so it does not go on
        // writing colors beside the new one.
        if (userPreferenceActivity.colorAnimator != null) {
            userPreferenceActivity.colorAnimator.end();
        }

        // Runs for 250 ms from the base color to wantedColors.bright;
        // UserPreferenceAnimatorListener receives each step.
        userPreferenceActivity.colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), baseColor, ContextCompat.getColor(userPreferenceActivity.getBaseContext(), wantedColors.bright));
        userPreferenceActivity.colorAnimator.addUpdateListener(new UserPreferenceAnimatorListener(userPreferenceActivity));
        userPreferenceActivity.colorAnimator.setDuration(250);
        userPreferenceActivity.colorAnimator.start();

        // Only RadioButton children are touched, so other views in content keep their state.
        for (int i = 0; i < userPreferenceActivity.binding.content.getChildCount(); i++) {
            final View subview = userPreferenceActivity.binding.content.getChildAt(i);
            if (subview instanceof RadioButton) {
                if (subview == tabOption) {
                    // The selected button has its foreground tint cleared; each other button gets
                    // the light_70 tint instead.
                    subview.setForegroundTintList(null);
                    ((RadioButton) subview).setChecked(true);
                } else {
                    ((RadioButton) subview).setChecked(false);
                    subview.setForegroundTintList(ContextCompat.getColorStateList(userPreferenceActivity, wantedColors.light_70));
                    // The title and secondary text colors are set inside the branch for unselected
                    // buttons, so they only change when content holds at least one other radio
                    // button.
                    userPreferenceActivity.binding.titleText.setTextColor(ContextCompat.getColorStateList(userPreferenceActivity, wantedColors.bold));
                    userPreferenceActivity.binding.titleText.setForegroundTintList(ContextCompat.getColorStateList(userPreferenceActivity, wantedColors.bold));
                    userPreferenceActivity.binding.spannableText.setTextColor(ContextCompat.getColorStateList(userPreferenceActivity, wantedColors.bold));
                }
            }
        }
    }

    /**
     * Turns on all three chips; onCreate calls it on the path that skips the intro.
     */
    public final void enableChips() {
        stylesChip.setEnabled(true);
        regionsChip.setEnabled(true);
        grapesChip.setEnabled(true);
    }

    /**
     * Applies one factor to both axes of the four tab options and the animation view; for example,
     * 0.5 halves each of them.
     */
    public final void setViewsScale(final float value) {
        binding.optionOne.setScaleX(value);
        binding.optionOne.setScaleY(value);
        binding.optionFour.setScaleX(value);
        binding.optionFour.setScaleY(value);
        binding.optionThree.setScaleX(value);
        binding.optionThree.setScaleY(value);
        binding.optionTwo.setScaleX(value);
        binding.optionTwo.setScaleY(value);
        binding.animationView.setScaleX(value);
        binding.animationView.setScaleY(value);
    }

    /**
     * Maps a chip view ID to the label used in analytics. Any other ID gives an empty string,
     * including View.NO_ID, which ChipGroup returns when no chip is checked.
     */
    public static String tabName(final int integerValue) {
        if (R.id.styles == integerValue) {
            return "Styles";
        } else if (R.id.grapes == integerValue) {
            return "Grapes";
        } else if (R.id.regions == integerValue) {
            return "Regions";
        } else {
            return "";
        }
    }

    /**
     * Acts only while the styles chip is checked: it updates optionOne's visibility and reloads
     * stylesAdapter, leaving the other two adapters alone.
     */
    public final synchronized void refreshVisibility() {
        if (stylesChip.isChecked()) {
            binding.optionOne.setVisibility(StyleAchievementsHeader.hasTopRankedStyles() ? View.VISIBLE : View.GONE);
            stylesAdapter.reload();
        }
    }

    /**
     * Records a tap on a top chip, labelled through tabName.
     */
    public static void trackTabSwitch(final int checkedId) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "Switch tab", "Tapped tab", tabName(checkedId));
    }

    /**
     * Records the shown chip together with the title of the pager's current page; the pager's
     * adapter must be a ProfileTabsAdapter.
     */
    public final void trackTabShow(final int checkedId) {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_SHOW, "Tab", tabName(checkedId), "Subtab", ((ProfileTabsAdapter) binding.pager.getAdapter()).titleAt(binding.pager.getCurrentItem()));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 10 refreshes the styles tab; every result is still passed on to the
        // superclass.
        if (requestCode == 10) {
            refreshVisibility();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any other step here, since the rest of the activity
        // reaches its views through it.
        binding = WineDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewModelHelper.getInstance();
        // The view model is scoped to this activity, and its completion data is observed further
        // down.
        final UserDataPrefetchViewModel viewModel = new ViewModelProvider(this).get(UserDataPrefetchViewModel.class);
        setSupportActionBar(binding.toolbar);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(R.drawable.ic_close_smoke_24dp);
            ViewUtils.setActionBarTypeface(this);
        }

        // Both extras are optional; when they are absent, objectType and fragmentType stay null
        // and the defaults below apply.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("object_type")) {
                objectType = (ObjectTypeId) extras.getSerializable("object_type");
            }

            if (extras.containsKey("fragment_type")) {
                fragmentType = (ProfileTabsAdapter.Tab) extras.getSerializable("fragment_type");
            }
        }

        final User user = UserUtils.currentUser();

        // The chain of null checks means a user with no small square image skips the postponement,
        // and the enter transition runs as usual.
        if (user != null && user.getWineImage() != null && user.getWineImage().
                getVariation_small_square() != null) {
            // The transition waits for the image so that the screen does not animate in before the
            // cover image is set.
            supportPostponeEnterTransition();
            final RequestCreator request = Picasso.get().load(user.getWineImage().getVariation_small_square());
            final Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
            request.transform(profileImageTransformation);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.borderedProfileImageTransformation);
            // Both callbacks resume the transition, so a failed load never leaves it postponed.
            request.into(binding.coverImage, new Callback() {
                @Override
                public void onError(final Exception e) {
                    startPostponedEnterTransition();
                }

                @Override
                public void onSuccess() {
                    startPostponedEnterTransition();
                }
            });
        }

        binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 1));

        chipGroup = findViewById(R.id.chip_group);

        viewModel.completion.observe(this, new o_2(this, 20));

        binding.fab.setOnClickListener(new StyleSearchClickListener(this, 0));

        // All three adapters are created and reloaded up front; the pager starts on stylesAdapter.
        stylesAdapter = new StyleAchievementsHeader(this);
        grapesAdapter = new RegionTasteAdapter(this);
        regionsAdapter = new GrapeTasteAdapter(this);
        stylesAdapter.reload();
        grapesAdapter.reload();
        regionsAdapter.reload();

        binding.pager.setAdapter(stylesAdapter);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                // The adapter is read at each call because setTabAdapter can swap it.
                final ProfileTabsAdapter adapter = (ProfileTabsAdapter) binding.pager.getAdapter();
                final ProfileTabsAdapter.Tab tabToShow = adapter.tabs.get(position);
                final String mainHeaderTitle = ((ProfileTabsAdapter) binding.pager.getAdapter()).getTabTitle(tabToShow);
                final String secondaryHeaderTitle = ((ProfileTabsAdapter) binding.pager.getAdapter()).getTabTag(tabToShow);
                // Only the TRIED tab shows a chevron after the secondary text; the others clear it
                // by passing null.
                final Drawable secondaryIconDrawable = ProfileTabsAdapter.Tab.TRIED.equals(tabToShow) ?
                        getResources().getDrawable(R.drawable.ic_circle_chevron) : null;

                binding.spannableText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, secondaryIconDrawable, null);
                binding.titleText.setText(mainHeaderTitle);
                binding.spannableText.setOnClickListener(new ActionClickListener(UserPreferenceActivity.this, 17));
                binding.spannableText.setText(secondaryHeaderTitle);

                final ProfileTabsAdapter viewPagerAdapter = (ProfileTabsAdapter) binding.pager.getAdapter();
                final ProfileTabsAdapter.Tab tab = viewPagerAdapter.tabs.get(position);

                // Tabs in their declaration order
                switch (tab.ordinal()) {
                    // Each of the four tab ordinals has its own option button and color set;
                    // ordinals 0 and 1 extend the floating button, while 2 and 3 shrink it.
                    case 0:
                        applyTabSelection(UserPreferenceActivity.this, binding.optionOne, ColorSet.GRAPEVINE);
                        binding.fab.extend();
                        break;
                    case 1:
                        applyTabSelection(UserPreferenceActivity.this, binding.optionFour, ColorSet.GOLDEN);
                        binding.animationView.moveTo(binding.optionFour);
                        binding.fab.extend();
                        break;
                    case 2:
                        applyTabSelection(UserPreferenceActivity.this, binding.optionThree, ColorSet.CASH);
                        binding.animationView.moveTo(binding.optionThree);
                        binding.fab.shrink();
                        break;
                    case 3:
                        applyTabSelection(UserPreferenceActivity.this, binding.optionTwo, ColorSet.CORK);
                        binding.animationView.moveTo(binding.optionTwo);
                        binding.fab.shrink();
                        break;
                }


                // Every page change logs the subtab title, then the current chip through
                // trackTabShow.
                Analytics.getInstance().track(Analytics.AnalyticsEvent.PROFILE_TASTE_ACTION, "Action", "Switch subtab", "Tapped subtab",
                        ((ProfileTabsAdapter) binding.pager.getAdapter()).titleAt(binding.pager.getCurrentItem()));

                trackTabShow(chipGroup.getCheckedChipId());
            }
        });

        binding.optionOne.setOnClickListener(new PreferenceTabClickListener(this, 0));

        binding.optionFour.setOnClickListener(new PreferenceClickListener(this, 0));

        binding.optionThree.setOnClickListener(new ClickHandler(this, 2));

        binding.optionTwo.setOnClickListener(new ClickDispatcher(this, 29));

        stylesChip = findViewById(R.id.styles);
        grapesChip = findViewById(R.id.grapes);
        regionsChip = findViewById(R.id.regions);

        stylesChip.setOnClickListener(new StyleSearchClickListener(this, 1));
        regionsChip.setOnClickListener(new PreferenceTabClickListener(this, 1));
        grapesChip.setOnClickListener(new PreferenceClickListener(this, 1));
        chipGroup.setOnCheckedChangeListener(new CallbackDispatcher(this, 25));

        // Picks the starting page from fragmentType; a four-page adapter has one extra page in
        // front. For example, DISLIKE gives page 3 with four pages and page 2 otherwise; TRIED
        // gives 1 or 0.
        if (fragmentType != null && binding.pager.getAdapter() != null) {
            if (ProfileTabsAdapter.Tab.TRIED.equals(fragmentType)) {
                final int position = binding.pager.getAdapter().getItemCount() != 4 ? 0 : 1;
                binding.pager.setCurrentItem(position);
            } else if (ProfileTabsAdapter.Tab.LIKE.equals(fragmentType)) {
                final int position = binding.pager.getAdapter().getItemCount() == 4 ? 2 : 1;
                binding.pager.setCurrentItem(position);
            } else if (ProfileTabsAdapter.Tab.DISLIKE.equals(fragmentType)) {
                final int position = binding.pager.getAdapter().getItemCount() == 4 ? 3 : 2;
                binding.pager.setCurrentItem(position);
            }
        }

        // Skips the intro: the pager becomes fully opaque, the loading views go away and the chips
        // are enabled.
        if (!sIntroEnabled || !app.ui.AppUtils.isNetworkConnected()) {
            binding.pager.setAlpha(1);
            refreshVisibility();
            binding.textureView.setVisibility(View.GONE);
            binding.loadingText.setVisibility(View.GONE);
            enableChips();
            // REGION and GRAPE select their chip through performClick, so that chip's click
            // listener runs. Any other type, or no type, posts a runnable to run after the current
            // UI work.
            if (objectType != null) {
                switch (objectType) {
                    case REGION:
                        regionsChip.performClick();
                        break;

                    case GRAPE:
                        grapesChip.performClick();
                        break;

                    default:
                        binding.pager.post(new ActionRunnable(this, 0));
                        break;
                }
            } else {
                binding.pager.post(new TaskRunnable(this, 2));
            }

            binding.secondTextureView.setShrinkFactor(1);
            // Logs the initial tab view only on this path.
            trackTabShow(chipGroup.getCheckedChipId());
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sets the transition used whenever this screen is left.
        onLeavingScreen();
    }

    /**
     * Call right after starting a screen: it slides in from the right while this one moves out to
     * the left.
     */
    public final void onLeavingScreen() {
        overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshVisibility();
    }

    @Override
    public final void onDestroy() {
        // Timer.cancel drops any scheduled task and ends the timer thread, so no task runs after
        // the activity is gone.
        hideTimer.cancel();
        super.onDestroy();
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();

        // The first touch while the animation view shows activates all four options, cancels the
        // timer and hides the view; later touches do nothing here.
        if (binding.animationView.getVisibility() == View.VISIBLE) {
            binding.optionOne.setActivated(true);
            binding.optionFour.setActivated(true);
            binding.optionThree.setActivated(true);
            binding.optionTwo.setActivated(true);
            hideTimer.cancel();
            binding.animationView.hide();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The close icon in the toolbar behaves like back; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }
}
