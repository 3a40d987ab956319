/*
 * Binds one card with up to three chip tabs (highlights, critics, facts) above a nested list that
 * shows all three sections through one combined adapter, concatAdapter. The constructor registers
 * the section adapters in a fixed order and fills them from SummaryData via updateAdapters.
 * Selecting a tab checks its chip and scrolls the nested list to the first position of that
 * section. onCreateViewHolder builds the holder, wires the chips and picks a first tab, while
 * onBindViewHolder shows only the chips for sections with content and reselects a tab while
 * selectOnBind is true. After replacing summary, updateAdapters has to be called again to hand the
 * new lists to the sections.
 */
package app.minelor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.adapters.StableIdListAdapter;
import app.reviews.CriticsAdapter;
import app.reviews.CriticsSectionAdapter;
import app.reviews.HighlightsAdapter;
import app.reviews.HighlightsSection;
import app.reviews.WineFactsAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.ui.binding.LoaderHolder;
import app.util.ViewFinder;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;
import com.soltator.databasemanager.vivinomodels.WineFacts;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ActivityHelper;

import soltator.web.app.R;

public final class SummaryTabsBinder extends ConditionalAdapter {

    /**
     * While true, each bind runs the default tab choice again, so a chip the user picked is
     * replaced by the default one.
     */
    public boolean selectOnBind = true;
    /**
     * One combined adapter for the binder: every created holder's nested list is given this same
     * instance.
     */
    public final ListBindAdapter concatAdapter = new ListBindAdapter();
    public final FragmentActivity activity;
    /**
     * Every method reads its lists directly, so all four lists in it must be non-null.
     */
    public SummaryData summary;
    public final HighlightsSection highlightsAdapter;
    public final CriticsSectionAdapter criticsAdapter;
    public final WineFactsAdapter factsAdapter;

    public SummaryTabsBinder(StableIdListAdapter cardAdapter, FragmentActivity activity, SummaryData data) {
        super(cardAdapter);
        this.activity = activity;
        this.summary = data;
        highlightsAdapter = new HighlightsSection(activity, concatAdapter);
        criticsAdapter = new CriticsSectionAdapter(activity, concatAdapter);
        factsAdapter = new WineFactsAdapter(activity, concatAdapter);
        concatAdapter.addAdapter(highlightsAdapter);
        concatAdapter.addAdapter(criticsAdapter);
        // Registration order fixes section order in the nested list: highlights, then critics,
        // then facts.
        concatAdapter.addAdapter(factsAdapter);
        // Runs before any holder exists; section list adapters that are still null are skipped and
        // only the section fields and flags are set.
        updateAdapters();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.summary_tabs_binder, parent, false);
        // Look up each view of the layout, reporting the first one that is missing
        int missingId = R.id.chip_group;
        ChipGroup chipGroup = (ChipGroup) ViewFinder.findChildViewById(R.id.chip_group, view);
        if (chipGroup != null) {
            missingId = R.id.critics;
            Chip criticsChip = (Chip) ViewFinder.findChildViewById(R.id.critics, view);
            if (criticsChip != null) {
                missingId = R.id.facts;
                Chip factsChip = (Chip) ViewFinder.findChildViewById(R.id.facts, view);
                if (factsChip != null) {
                    missingId = R.id.header;
                    TextView header = (TextView) ViewFinder.findChildViewById(R.id.header, view);
                    if (header != null) {
                        missingId = R.id.highlights;
                        Chip highlightsChip = (Chip) ViewFinder.findChildViewById(R.id.highlights, view);
                        if (highlightsChip != null) {
                            missingId = R.id.summary_data;
                            RecyclerView summaryData = (RecyclerView) ViewFinder.findChildViewById(R.id.summary_data, view);
                            if (summaryData != null) {
                                // The layout root is cast to CardView, so the layout must have a
                                // CardView as its root.
                                LoaderHolder binding = new LoaderHolder((CardView) view, chipGroup, criticsChip, factsChip, header, highlightsChip, summaryData);
                                SummaryTabsHolder holder = new SummaryTabsHolder(binding);
                                ((RecyclerView) holder.binding.summaryData).setLayoutManager(new NonScrollingLayoutManager(activity));
                                ((RecyclerView) holder.binding.summaryData).setNestedScrollingEnabled(false);
                                ((RecyclerView) holder.binding.summaryData).setAdapter(concatAdapter);

                                ((RecyclerView) holder.binding.summaryData).addOnScrollListener(new TransitionScrollListener(parent));

                                // Picks the first tab as soon as the holder is built, before any
                                // bind.
                                selectTab(holder);

                                ((Chip) holder.binding.highlightsChip).setOnClickListener(v -> selectHighlightsTab(holder));
                                ((Chip) holder.binding.criticsChip).setOnClickListener(v -> selectCriticsTab(holder));
                                ((Chip) holder.binding.factsChip).setOnClickListener(v -> selectFactsTab(holder));

                                return holder;
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full "package:type/name" form, so the message names the exact
        // missing id.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Priority is critics or awards, then highlights, then facts; e.g. with no reviews, no awards
     * and two highlights the highlights tab is chosen. If all three are empty, no chip is checked
     * and nothing scrolls.
     */
    public final void selectTab(SummaryTabsHolder holder) {
        if (hasCriticsOrAwards()) {
            selectCriticsTab(holder);
        } else if (!summary.highlights.isEmpty()) {
            selectHighlightsTab(holder);
        } else if (hasFacts()) {
            selectFactsTab(holder);
        }
    }

    /**
     * getPosition maps the section's first item to its position in the combined list, which comes
     * after the items of every section registered before it; e.g. if highlights contribute one
     * item, critics start at position 1.
     */
    public final void selectCriticsTab(SummaryTabsHolder holder) {
        ((Chip) holder.binding.criticsChip).setChecked(true);
        ((RecyclerView) holder.binding.summaryData).scrollToPosition(concatAdapter.getPosition(criticsAdapter, 0));
    }

    public final void selectFactsTab(SummaryTabsHolder holder) {
        ((Chip) holder.binding.factsChip).setChecked(true);
        ((RecyclerView) holder.binding.summaryData).scrollToPosition(concatAdapter.getPosition(factsAdapter, 0));
    }

    public final void selectHighlightsTab(SummaryTabsHolder holder) {
        ((Chip) holder.binding.highlightsChip).setChecked(true);
        ((RecyclerView) holder.binding.summaryData).scrollToPosition(concatAdapter.getPosition(highlightsAdapter, 0));
    }

    /**
     * Synchronized so concurrent calls on this binder do not interleave their field writes; it
     * reads summary each time, so assign the new summary first.
     */
    public final synchronized void updateAdapters() {
        if (!summary.highlights.isEmpty()) {
            // The chained assignment stores the list in the section and keeps it in a local for
            // the list adapter.
            List highlights = highlightsAdapter.highlights = summary.highlights;
            HighlightsAdapter highlightsListAdapter = highlightsAdapter.adapter;
            if (highlightsListAdapter != null) {
                highlightsListAdapter.items = highlights;
                highlightsAdapter.refresh();
            }
            // The expanded and enabled flags record which sections have content for the section
            // adapters.
            highlightsAdapter.expanded = true;
        } else {
            highlightsAdapter.expanded = false;
        }

        if (hasCriticsOrAwards()) {
            criticsAdapter.criticReviews = summary.criticReviews;
            criticsAdapter.awards = summary.awards;
            CriticsAdapter criticsListAdapter = criticsAdapter.criticsAdapter;
            if (criticsListAdapter != null) {
                // buildItems runs after both criticReviews and awards are set, so the rebuilt
                // items include both lists.
                criticsListAdapter.items = criticsAdapter.buildItems();
                criticsAdapter.refresh();
            }
            criticsAdapter.expanded = true;
        } else {
            criticsAdapter.expanded = false;
        }

        if (hasFacts()) {
            Vintage vintage = summary.vintage;
            factsAdapter.vintage = vintage;
            factsAdapter.userVintage = summary.userVintage;
            factsAdapter.items = summary.facts;
            // Falls back to an empty WineFacts when the vintage or its facts are null, so the
            // section is never given null.
            factsAdapter.wineFacts = vintage != null && vintage.getWineFacts() != null ? vintage.getWineFacts() : new WineFacts();
            // Called only after vintage, userVintage, items and wineFacts are all set, so it sees
            // the complete data.
            factsAdapter.bindFacts();
            factsAdapter.enabled = true;
        } else {
            factsAdapter.enabled = false;
        }
    }

    public final boolean hasCriticsOrAwards() {
        // True when at least one of the two lists has an entry.
        return !(summary.criticReviews.isEmpty() && summary.awards.isEmpty());
    }

    public final boolean hasFacts() {
        // Facts exist when the vintage yields a region or the facts list has an entry.
        return WineFactsAdapter.regionOf(summary.vintage) != null
               || !summary.facts.isEmpty();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        SummaryTabsHolder tabsHolder = (SummaryTabsHolder) holder;

        // Counts the chips left visible; e.g. with only critics the count is 1 and the chip group
        // is hidden, since a single tab has nothing to switch to.
        int amountOfTabs = 0;
        if (!summary.highlights.isEmpty()) {
            ((Chip) tabsHolder.binding.highlightsChip).setVisibility(View.VISIBLE);
            amountOfTabs++;
        } else {
            ((Chip) tabsHolder.binding.highlightsChip).setVisibility(View.GONE);
        }
        if (hasCriticsOrAwards()) {
            ((Chip) tabsHolder.binding.criticsChip).setVisibility(View.VISIBLE);
            amountOfTabs++;
        } else {
            ((Chip) tabsHolder.binding.criticsChip).setVisibility(View.GONE);
        }
        if (hasFacts()) {
            ((Chip) tabsHolder.binding.factsChip).setVisibility(View.VISIBLE);
            amountOfTabs++;
        } else {
            ((Chip) tabsHolder.binding.factsChip).setVisibility(View.GONE);
        }
        if (amountOfTabs <= 1) {
            ((ChipGroup) tabsHolder.binding.chipGroup).setVisibility(View.GONE);
        } else {
            ((ChipGroup) tabsHolder.binding.chipGroup).setVisibility(View.VISIBLE);
        }

        if (selectOnBind) {
            selectTab(tabsHolder);
        }
    }

    public static final class SummaryTabsHolder extends ViewHolder {

        /**
         * Its fields are cast at each use to the view types passed to its constructor.
         */
        public final LoaderHolder binding;

        public SummaryTabsHolder(LoaderHolder binding) {
            super((CardView) binding.root);
            this.binding = binding;
            // Attached once per holder so the nested list settles on one item after a drag or
            // fling.
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView((RecyclerView) binding.summaryData);
        }
    }

    /**
     * Stores the given lists as they are, without copying them, so later changes to those lists
     * show up the next time they are read.
     */
    public static final class SummaryData {

        public final Vintage vintage;
        public final UserVintage userVintage;
        public final List<ActivityHelper.HighlightItem> highlights;
        public final List<WineCriticReview> criticReviews;
        public final List<Award> awards;
        public final List<WineFactsAdapter.WineFactItem> facts;

        public SummaryData(
                Vintage vintage,
                UserVintage userVintage,
                ArrayList<ActivityHelper.HighlightItem> highlights,
                ArrayList<WineCriticReview> criticReviews,
                ArrayList<Award> awards,
                ArrayList<WineFactsAdapter.WineFactItem> facts
        ) {
            this.vintage = vintage;
            this.userVintage = userVintage;
            this.highlights = highlights;
            this.criticReviews = criticReviews;
            this.awards = awards;
            this.facts = facts;
        }
    }
}
