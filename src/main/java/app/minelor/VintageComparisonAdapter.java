/*
 * Shows a snap-paging comparison of a wine's vintages, with one page per sort mode and a tab
 * layout linked to the pages. The outer binder reads the vintage count, sort modes, selected
 * vintage and merchant prices from the hosting activity. That activity must implement both
 * VintageCountProvider and VintageComparisonView.VintageDataSource. On each bind, a page asks
 * VintageComparisonView to filter and sort the wine's vintages for its sort mode. It then inflates
 * one item view per result.
 */
package app.minelor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import app.clicks.SwitchClickListener;
import app.reviews.TitleProvider;
import app.ui2.VintageComparisonView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.views.CustomTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;

public final class VintageComparisonAdapter extends ConditionalAdapter {
    public final long wineId;
    public final FragmentActivity activity;

    /**
     * Implemented by the hosting activity; the cast in onBindViewHolder throws ClassCastException
     * if the activity does not implement it.
     */
    public interface VintageCountProvider {
        int getVintageCount();
    }

    public VintageComparisonAdapter(DataBindAdapter context, FragmentActivity fragmentActivity, long wineId) {
        super(context);
        this.activity = fragmentActivity;
        this.wineId = wineId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComparisonViewHolder comparisonViewHolder = (ComparisonViewHolder) holder;
        // The show-all button appears only when there are more than 5 vintages, so 6 shows it and
        // 5 hides it.
        comparisonViewHolder.showAllButton.setVisibility(((VintageCountProvider) this.activity).getVintageCount() > 5 ? View.VISIBLE : View.GONE);
        // The listener is built with this adapter and the holder being bound.
        comparisonViewHolder.showAllButton.setOnClickListener(new SwitchClickListener(12, this, comparisonViewHolder));
        // A new SortOptionAdapter is built on every bind from the sorts available at that moment,
        // so a rebind picks up changed sort modes.
        SortOptionAdapter recyclerView = new SortOptionAdapter(this.wineId, this.activity, VintageComparisonView.getAvailableSorts((VintageComparisonView.VintageDataSource) this.activity));
        comparisonViewHolder.recyclerView.setAdapter(recyclerView);
        // SortOptionAdapter implements TitleProvider, whose getTitleResId maps each page's sort
        // mode to a title resource.
        comparisonViewHolder.tabLayout.setRecyclerView(comparisonViewHolder.recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        ComparisonViewHolder comparisonViewHolder = new ComparisonViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.vintage_comparison_wine_page, viewGroup, false));
        // Attached only once, when the holder is created, because attaching a PagerSnapHelper to a
        // RecyclerView that already has a fling listener throws IllegalStateException.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(comparisonViewHolder.recyclerView);
        return comparisonViewHolder;
    }

    public static final class ComparisonViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers read itemView, which works because super(view) sets it before field
         * initializers run.
         */
        public final CustomTabLayout tabLayout = (CustomTabLayout) itemView.findViewById(R.id.tab_layout);
        public final RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        public final View showAllButton = itemView.findViewById(R.id.show_all_vintages_available);

        public ComparisonViewHolder(View view) {
            super(view);
        }
    }

    /**
     * One page per sort mode. Each page's vintage rows are inflated by hand into a LinearLayout
     * instead of a nested adapter.
     */
    public static final class SortOptionAdapter extends RecyclerView.Adapter implements TitleProvider {
        public final FragmentActivity activity;
        public final List<VintageComparisonView.SortMode> sortOptions;
        public final long wineId;

        public SortOptionAdapter(long wineId, FragmentActivity fragmentActivity, ArrayList<VintageComparisonView.SortMode> sortOptions) {
            this.activity = fragmentActivity;
            this.sortOptions = sortOptions;
            this.wineId = wineId;
        }

        @Override
        public int getItemCount() {
            List<VintageComparisonView.SortMode> list = this.sortOptions;
            // A null or empty sort list produces no pages.
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return this.sortOptions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout linearLayout = ((ContainerViewHolder) holder).container;
            // Cleared first because holders are reused; without this, a rebound page would append
            // its rows after the previous page's rows.
            linearLayout.removeAllViews();
            VintageComparisonView.VintageDataSource dataSource = (VintageComparisonView.VintageDataSource) this.activity;
            // The selected id and the price map are read once per bind and shared by the filter
            // call and every row's binding.
            Long selectedId = dataSource.getSelectedVintageId();
            Map<Long, MerchantCheckoutPricesAndAvailability> merchantPrices = dataSource.getMerchantPrices();
            // Called with this wineId, the selected vintage, this page's sort mode, the prices and
            // 5, the same number as the show-all threshold.
            for (Vintage vintage : VintageComparisonView.filterAndSortVintages(this.wineId, selectedId, this.sortOptions.get(position), merchantPrices, 5)) {
                // Inflated against the container with attachToRoot false, so the LinearLayout
                // supplies the layout params and addView below attaches the view.
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.vintage_comparison_item_view, (ViewGroup) linearLayout, false);
                VintageComparisonView.bindVintageItem(selectedId, vintage, new VintageComparisonView.VintageViewHolder(inflate), merchantPrices);
                linearLayout.addView(inflate);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new ContainerViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(viewGroup, R.layout.vintage_comparison_wine_page_item, viewGroup, false));
        }

        @Override
        public int getTitleResId(Integer index) {
            List<VintageComparisonView.SortMode> list = this.sortOptions;
            if (list == null || list.isEmpty()) {
                // With no sort modes there is no title to give, and Integer.MIN_VALUE is returned.
                return Integer.MIN_VALUE;
            }
            // Titles are chosen by enum ordinal: 0 gives recent, 1 best_price and 2 top_rating.
            // Any other ordinal returns android.R.id.empty.
            int ordinal = this.sortOptions.get(index).ordinal();
            if (ordinal == 0) {
                return R.string.recent;
            }
            if (ordinal == 1) {
                return R.string.best_price;
            }
            if (ordinal != 2) {
                return android.R.id.empty;
            }
            return R.string.top_rating;
        }

        public static final class ContainerViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout container;

            public ContainerViewHolder(View view) {
                super(view);
                this.container = (LinearLayout) view.findViewById(R.id.container);
            }
        }
    }
}
