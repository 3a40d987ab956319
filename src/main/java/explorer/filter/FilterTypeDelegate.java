package explorer.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pagedetail.ItemClickHandler;
import app.scan.ui.WineTypeHelper;
import app.ui2.ExploreIntentBuilder;
import app.ui2.ExploreUrlBuilder;

import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.wineexplorer.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import on.FilterCategory2;
import on.SuggestionType;
import soltator.database.DatabaseHelper;

/**
 * The basic filter row of the explorer: three tabs (wine type, food pairing, style) over a list of
 * the selected tab's filters. Tapping a filter opens explore results for it. The fragment pins a
 * copy of the tabs at the top once the row scrolls away; both tab strips stay on the same tab
 * through FilterTabSelectedEvent.
 */
public final class FilterTypeDelegate extends DataBinder {

    /** How many foods or styles a tab lists before its "more" entry. */
    public static final int SHOWN_PER_TAB = 8;

    public final FragmentActivity activity;
    public FilterTabController tabController;
    public RecyclerView tabsRecyclerView;

    public FilterTypeDelegate(FragmentActivity fragmentActivity, DataBindAdapter binderContext) {
        super(binderContext);
        this.activity = fragmentActivity;
    }

    @Override public int getItemCount() {
        return 1;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new FilterTypeViewHolder(viewGroup);
    }

    /**
     * The controller is made once per holder; the fragment hears of it through FilterTabsReadyEvent
     * and builds its pinned tabs on the same list.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterTypeViewHolder holder = (FilterTypeViewHolder) viewHolder;
        if (this.tabsRecyclerView == holder.items && this.tabController != null) {
            return;
        }
        this.tabsRecyclerView = holder.items;
        this.tabController = new FilterTabController(this.activity, holder.tabs, holder.items);
        this.tabController.selectTab(this.activity, 0, false);
        EventBus.getDefault().post(new FilterTabsReadyEvent());
    }

    public static final class FilterTypeViewHolder extends RecyclerView.ViewHolder {
        public final View tabs;
        public final RecyclerView items;

        public FilterTypeViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_basic_filter, viewGroup, false));
            this.tabs = this.itemView.findViewById(R.id.basic_filter_tabs);
            this.items = this.itemView.findViewById(R.id.basic_filter_items);
            this.items.setLayoutManager(new LinearLayoutManager(viewGroup.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /** Posted once the row's tabs exist, so the fragment can set up its pinned copy. */
    public static final class FilterTabsReadyEvent {
    }

    /** Posted when a tab is tapped, in either strip. */
    public static final class FilterTabSelectedEvent {
        public final int position;

        public FilterTabSelectedEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Drives one strip of the three tabs (tab_first, tab_second, tab_third inside tabsView) and
     * fills the filter list with the selected tab's filters.
     */
    public static final class FilterTabController {
        public final View tabsView;
        public final RecyclerView itemsView;
        public final TextView[] tabs;
        public int selectedPosition = -1;

        public FilterTabController(Context context, View tabsView, RecyclerView itemsView) {
            this.tabsView = tabsView;
            this.itemsView = itemsView;
            this.tabs = new TextView[]{
                (TextView) tabsView.findViewById(R.id.tab_first),
                (TextView) tabsView.findViewById(R.id.tab_second),
                (TextView) tabsView.findViewById(R.id.tab_third)};
            FragmentActivity activity = (FragmentActivity) context;
            this.tabs[0].setOnClickListener(new FilterTabClickListenerFirst(this, activity));
            this.tabs[1].setOnClickListener(new FilterTabClickListenerSecond(this, activity));
            this.tabs[2].setOnClickListener(new FilterTabClickListenerThird(this, activity));
        }

        /** A tap on a tab: selects it here and tells the other strip. */
        public void show(Context context, int position, boolean fromUser) {
            selectTab(context, position, fromUser);
            if (fromUser) {
                EventBus.getDefault().post(new FilterTabSelectedEvent(position));
            }
        }

        /** Marks the tab selected and lists its filters; selecting the current tab again does nothing. */
        public void selectTab(Context context, int position, boolean smoothScroll) {
            if (position < 0 || position >= this.tabs.length) {
                return;
            }
            for (int i = 0; i < this.tabs.length; i++) {
                this.tabs[i].setSelected(i == position);
            }
            if (position == this.selectedPosition) {
                return;
            }
            this.selectedPosition = position;
            this.itemsView.setAdapter(adapterFor(context, position));
            if (smoothScroll) {
                this.itemsView.smoothScrollToPosition(0);
            } else {
                this.itemsView.scrollToPosition(0);
            }
        }

        /**
         * Tab 0 lists the special filters (natural wines, award winners) and then the wine types,
         * tab 1 the first foods and a "more pairings" entry, tab 2 the first styles and a "more
         * styles" entry.
         */
        public static RecyclerView.Adapter adapterFor(Context context, int position) {
            ArrayList<FilterItem> items = new ArrayList<>();
            switch (position) {
                case 0: {
                    for (WineType wineType : WineType.values()) {
                        if (wineType != WineType.UNKNOWN) {
                            items.add(new FilterItem(FilterItem.WINE_TYPE, wineType, WineTypeHelper.getWineTypeName(wineType, context)));
                        }
                    }
                    // The special filters go first, so their adapter positions are their own.
                    return new ConcatAdapter(new ClickListener(context), new FilterItemListener(context, items));
                }
                case 1: {
                    List<Food> foods = DatabaseHelper.getFoodDao2().queryBuilder().limit(SHOWN_PER_TAB).list();
                    for (Food food : foods) {
                        items.add(new FilterItem(FilterItem.FOOD, food, food.getName()));
                    }
                    items.add(new FilterItem(FilterItem.MORE_PAIRINGS, null, context.getString(R.string.more)));
                    return new FilterItemListener(context, items);
                }
                default: {
                    List<WineStyle> styles = DatabaseHelper.getWineStyleDao2().queryBuilder().limit(SHOWN_PER_TAB).list();
                    for (WineStyle style : styles) {
                        items.add(new FilterItem(FilterItem.STYLE, style, style.getName()));
                    }
                    items.add(new FilterItem(FilterItem.MORE_STYLES, null, context.getString(R.string.more)));
                    return new FilterItemListener(context, items);
                }
            }
        }
    }

    /**
     * One filter of a tab. category is a coded kind (its ordinal plus 1, see
     * actions.ClickActionResolver); value is the WineType, Food or WineStyle it filters by, or null
     * for a "more" entry.
     */
    public static final class FilterItem {
        public static final int WINE_TYPE = 1;
        public static final int FOOD = 2;
        public static final int MORE_PAIRINGS = 3;
        public static final int STYLE = 4;
        public static final int MORE_STYLES = 5;

        public final int category;
        public final Object value;
        public final String title;

        public FilterItem(int category, Object value, String title) {
            this.category = category;
            this.value = value;
            this.title = title;
        }
    }

    /**
     * The list of a tab's filters. A tap (FilterItemClickListener) opens explore results for the
     * filter, or the full filter of its category for a "more" entry.
     */
    public static final class FilterItemListener extends RecyclerView.Adapter<FilterItemListener.ItemViewHolder> {
        public final Context value;
        public final List<FilterItem> items;

        public FilterItemListener(Context context, List<FilterItem> items) {
            this.value = context;
            this.items = items;
        }

        @Override public int getItemCount() {
            return this.items.size();
        }

        @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
            FilterItem item = this.items.get(position);
            holder.name.setText(item.title);
            holder.itemView.setOnClickListener(new FilterItemClickListener(this, item));
        }

        /** Explore results for one picked filter, with the user's price range. */
        public void onItemSelected(ArrayList wineTypes, ArrayList foodIds, ArrayList styleIds, SuggestionType suggestionType) {
            Float[] prices = ExploreUrlBuilder.getPriceRange();
            ExploreIntentBuilder builder = new ExploreIntentBuilder(this.value);
            builder.wineTypes = wineTypes;
            builder.foodIds = foodIds;
            builder.styleIds = styleIds;
            builder.mainFilter = suggestionType;
            builder.priceMin = prices[0];
            builder.priceMax = prices[1];
            builder.openResults();
        }

        /** Explore results with the full filter of a category open, for a "more" entry. */
        public void openFilter(FilterCategory2 category) {
            Float[] prices = ExploreUrlBuilder.getPriceRange();
            ExploreIntentBuilder builder = new ExploreIntentBuilder(this.value);
            builder.priceMin = prices[0];
            builder.priceMax = prices[1];
            builder.openFilterType = category;
            builder.openResults();
        }

        public static final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;

            public ItemViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_basic_filter_item, parent, false));
                this.name = this.itemView.findViewById(R.id.name);
            }
        }
    }

    /**
     * The special filters before the wine types: natural wines (position 0) and award winners
     * (position 1). A tap is handled by ItemClickHandler.
     */
    public static final class ClickListener extends RecyclerView.Adapter<ClickListener.ItemViewHolder> {
        public final Context context;

        public ClickListener(Context context) {
            this.context = context;
        }

        @Override public int getItemCount() {
            return 2;
        }

        @Override public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent);
        }

        @Override public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.name.setText(position == 0 ? R.string.filter_natural : R.string.filter_wsa);
            holder.itemView.setOnClickListener(new ItemClickHandler(5, this, holder));
        }

        public static final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;

            public ItemViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_basic_filter_item, parent, false));
                this.name = this.itemView.findViewById(R.id.name);
            }
        }
    }
}
