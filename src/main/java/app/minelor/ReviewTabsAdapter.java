/*
 * Shows a card whose three review sections (helpful, recent and friends) sit side by side in one
 * horizontal list backed by a single ListBindAdapter. The list cannot be dragged. The two chips
 * and the friends tab switch sections by jumping straight to each section's first row, and every
 * switch sets tabClicked. onCreateViewHolder checks every required view and builds the binding. It
 * then loads the vintage's reviews in the background and hands the holder to a task posted back to
 * the UI thread.
 */
package app.minelor;

import app.dispatch2.DispatchTask;
import app.ui.helpers.WineNavigator;
import user.util.ReviewHelper;
import java.util.Collections;
import app.adapters.StableIdListAdapter;
import app.binding2.FriendsTabBinding;
import app.clicks.SwitchClickListener;
import app.reviews.FriendsReviewsAdapter;
import app.reviews.RecentReviewsSection;
import app.reviews.ReviewSource;
import app.reviews.ReviewsSection;
import app.ui.ClickDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.views.databinding.CustomTabFriendsBinding;

import executors.TaskExecutor;

import app.util.ViewFinder;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * Adapter responsible for handling review tabs switching
 */
public final class ReviewTabsAdapter extends ConditionalAdapter {

    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * The friends tab is outside the chip group, so its selected state is set by hand on both its
     * parent and its label. Only showFriendsTab passes true.
     */
    public static void setTabSelected(ReviewTabsViewHolder h, boolean isSelected) {
        ((CustomTabFriendsBinding) h.binding.mediaView).customTabFriendsParent.setSelected(isSelected);
        ((CustomTabFriendsBinding) h.binding.mediaView).friends.setSelected(isSelected);
    }

    /**
     * Binders are added in the order helpful, recent, friends, and that order fixes where each
     * section starts in the combined list.
     */
    public final ListBindAdapter adapterGroup = new ListBindAdapter();
    public final ReviewSource tabs;
    public final FragmentActivity activity;

    /**
     * List of review sorters
     */
    public final ReviewsSection helpfulSorter;
    public final RecentReviewsSection     recentSorter;
    public final FriendsReviewsAdapter friendsSorter;
    public UserVintage userVintage;

    /**
     * Also set by the initial helpful tab chosen in onCreateViewHolder, before any user click.
     */
    public boolean tabClicked;
    /**
     * When true, each bind of the card posts a one-off task to the executor.
     */
    public boolean scrollPending;
    /** Set once the tab list has been shown and its first refresh posted. */
    public boolean initialized;

    public final TabState state;

    public ReviewTabsAdapter(StableIdListAdapter adapter,
                      FragmentActivity activity,
                      TabState state,
                      UserVintage userVintage,
                      ReviewSource tabs) {
        super(adapter);
        this.state      = state;
        this.activity   = activity;
        this.tabs       = tabs;
        helpfulSorter   = new ReviewsSection(adapterGroup,       tabs);
        recentSorter    = new RecentReviewsSection(adapterGroup, tabs);
        friendsSorter   = new FriendsReviewsAdapter(adapterGroup,     tabs);
        adapterGroup.addBinder(helpfulSorter);
        adapterGroup.addBinder(recentSorter);
        adapterGroup.addBinder(friendsSorter);
        this.userVintage = userVintage;
        // All three sections get the user vintage's local id, or null when there is no user
        // vintage.
        helpfulSorter.firstId = userVintage != null ? userVintage.getLocal_id() : null;
        recentSorter.firstId = userVintage != null ? userVintage.getLocal_id() : null;
        friendsSorter.startTime = userVintage != null ? userVintage.getLocal_id() : null;
    }

    /**
     * clearCheck unchecks both chips, because the friends tab is not a chip and cannot take part
     * in the group's single selection. getPosition turns the friends section's first row into its
     * position in the combined list, and scrollToPosition moves there even though the layout
     * manager blocks dragging.
     */
    public final void showFriendsTab(@NonNull ReviewTabsViewHolder holder) {
        tabClicked = true;
        ((ChipGroup) holder.binding.actionButton).clearCheck();
        ((RecyclerView) holder.binding.subtitle).scrollToPosition(adapterGroup.getPosition(friendsSorter, 0));
        setTabSelected(holder, true);
    }

    public final void showHelpfulTab(@NonNull ReviewTabsViewHolder holder) {
        tabClicked = true;
        ((Chip) holder.binding.labelView).setChecked(true);
        ((RecyclerView) holder.binding.subtitle).scrollToPosition(adapterGroup.getPosition(helpfulSorter, 0));
        setTabSelected(holder, false);
    }

    public final void showRecentTab(@NonNull ReviewTabsViewHolder holder) {
        tabClicked = true;
        ((Chip) holder.binding.contentView).setChecked(true);
        ((RecyclerView) holder.binding.subtitle).scrollToPosition(adapterGroup.getPosition(recentSorter, 0));
        setTabSelected(holder, false);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ReviewTabsViewHolder h = (ReviewTabsViewHolder) holder;

        // Nothing is rebound here; the card's views keep what onCreateViewHolder set, and only a
        // pending scroll triggers work.
        if (scrollPending) {
            TaskExecutor.runOnce(
                    new androidx.room.m_2(17, this, h));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        final View itemView = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.review_tabs, viewGroup, false);
        // Each required view's id is stored before its lookup, so when a lookup returns null the
        // exception below names that view. For example, a layout without chip_recent fails with
        // the resource name of chip_recent.
        int id = R.id.add_review;
        TextView addReview = (TextView) ViewFinder.find(R.id.add_review, itemView);
        if (addReview != null) {
            id = R.id.barrier_bottom;
            Barrier barrierBottom = (Barrier) ViewFinder.find(R.id.barrier_bottom, itemView);
            if (barrierBottom != null) {
                id = R.id.chip_group;
                ChipGroup chipGroup = (ChipGroup) ViewFinder.find(R.id.chip_group, itemView);
                if (chipGroup != null) {
                    id = R.id.chip_helpful;
                    Chip chip = (Chip) ViewFinder.find(R.id.chip_helpful, itemView);
                    if (chip != null) {
                        id = R.id.chip_recent;
                        Chip chip2 = (Chip) ViewFinder.find(R.id.chip_recent, itemView);
                        if (chip2 != null) {
                            id = R.id.friends_tab;
                            View linearLayout = ViewFinder.find(R.id.friends_tab, itemView);
                            if (linearLayout != null) {
                                // The friends tab gets its own generated binding, which the holder
                                // reaches through mediaView.
                                final CustomTabFriendsBinding bind = CustomTabFriendsBinding.bind(linearLayout);
                                id = R.id.header;
                                TextView headerView = (TextView) ViewFinder.find(R.id.header, itemView);
                                if (headerView != null) {
                                    id = R.id.recycler_view;
                                    RecyclerView recyclerView = (RecyclerView) ViewFinder.find(R.id.recycler_view, itemView);
                                    if (recyclerView != null) {
                                        final FriendsTabBinding binding =
                                                new FriendsTabBinding((CardView) itemView,
                                                        addReview,
                                                        chipGroup, chip, chip2,
                                                        bind, headerView, recyclerView);

                                        ReviewTabsViewHolder reviewTabsViewHolder = new ReviewTabsViewHolder(binding);

                                        // The vintage is read on the calling thread before the
                                        // background task starts. The same object is used to load
                                        // reviews and by the add-review click.
                                        Vintage vintage = DatabaseHelper.getVintageDao2().load(state.vintageId);
                                        // The vintage's best reviews are fetched off the main thread; the sections and tabs
                                        // are then filled from the database on the main thread.
                                        TaskExecutor.runOnce(() -> {
                                            ReviewHelper.loadForVintages(Collections.singletonList(vintage));
                                            activity.runOnUiThread(new DispatchTask(14, this, reviewTabsViewHolder));
                                        });

                                        ((RecyclerView) binding.subtitle).setLayoutManager(new NonScrollingLayoutManager2(activity));
                                        ((RecyclerView) binding.subtitle).setNestedScrollingEnabled(false);
                                        ((RecyclerView) binding.subtitle).setAdapter(adapterGroup);
                                        ((RecyclerView) binding.subtitle).addOnScrollListener(new ScrollTransitionListener(viewGroup));

                                        // By now the list cannot be swiped, so sections change
                                        // only through tab clicks, and its parent animates each
                                        // settled scroll. The card starts on the helpful section,
                                        // with its chip checked, the list at its first row and the
                                        // friends tab unselected.
                                        showHelpfulTab(reviewTabsViewHolder);
                                        // "Add review" opens the review screen for this vintage, without a preset rating.
                                        binding.titleText.setOnClickListener(v -> WineNavigator.openDecimalReview(activity, userVintage, vintage, null));
                                        ((Chip) binding.labelView).setOnClickListener(new SwitchClickListener(9, this, reviewTabsViewHolder));
                                        ((Chip) binding.contentView).setOnClickListener(v -> showRecentTab(reviewTabsViewHolder));
                                        ((CustomTabFriendsBinding) binding.mediaView).customTabFriendsParent.setOnClickListener(new ClickDispatcher(8, this, reviewTabsViewHolder));
                                        return reviewTabsViewHolder;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; id then holds that view's id.
        String missingId = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(id));
        throw new NullPointerException(missingId);
    }

    /**
     * Each holder attaches its own PagerSnapHelper, so scrolling settles on a single item.
     */
    public static final class ReviewTabsViewHolder extends RecyclerView.ViewHolder {

        public final FriendsTabBinding binding;

        public ReviewTabsViewHolder(FriendsTabBinding binding) {
            super((CardView) binding.root);
            this.binding = binding;
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView((RecyclerView) binding.subtitle);
        }
    }

    /**
     * vintageId selects the vintage loaded when the card is created.
     */
    public static final class TabState {
        public Long  vintageId;
        public Long  userVintageId;
    }
}
