/*
 * Binds a headed wine band: a nested RecyclerView of vintages through VintageListAdapter, plus the
 * card group, bubbles and heading. A recycled holder is first reset to its full state. A band with
 * no vintages then collapses to just the heading and loading view, with no top margin.
 * callComplete hides the loading view afterwards, and the computed margin is applied last.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.campaign.PriceUpdateListener;

import adventure.ui.ChapterAdapter;

import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WineBand;

import app.orders.VintageListAdapter;

import java.util.List;

import app.ui2.SearchSource;

public final class WineBandBinder extends CoreBinder {
    public WineBandBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource, PriceUpdateListener priceUpdateListener) {
        super(chapterAdapter, context, fragmentManager, searchSource, priceUpdateListener);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wine_band_binder_item, parent, false);
        return new WineBandViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WineBandViewHolder viewHolder = (WineBandViewHolder) holder;
        WineBand wineBand = (WineBand) getItem(position);
        // Resets a recycled holder before branching: the old adapter is dropped, the cards and
        // bubbles are shown and the top margin goes back to 16.
        viewHolder.wineRecycler.setAdapter(null);
        viewHolder.cardItems.setVisibility(View.VISIBLE);
        viewHolder.bubbles.setVisibility(View.VISIBLE);
        View bandContainer = viewHolder.bandContainer;
        // The cast requires bandContainer's parent to lay it out with FrameLayout.LayoutParams;
        // the params object is edited in place and reapplied at the end.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bandContainer.getLayoutParams();
        // 16 dp converted to pixels for the current display.
        layoutParams.setMargins(0, (int) ViewUtils.dipToPixelNew(context, 16.f), 0, 0);
        List<VintageBackend> vintageBackendList = wineBand.vintageBackendList;
        View loadingView = viewHolder.loadingView;
        if (vintageBackendList != null && !vintageBackendList.isEmpty()) {
            loadingView.setVisibility(View.GONE);
            // Unlike the top-list band, the offer flag here is always false.
            VintageListAdapter vintageListAdapter = new VintageListAdapter((FragmentActivity) context, wineBand.vintageBackendList,
                    false, userContext, priceListener);
            viewHolder.wineRecycler.setAdapter(vintageListAdapter);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // With no vintages, the card group and bubbles are hidden and the top margin drops to
            // 0, leaving the loading view flush at the top.
            viewHolder.cardItems.setVisibility(View.GONE);
            viewHolder.bubbles.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // The headline is set in both branches, so a band that is still loading already shows its
        // heading.
        viewHolder.headingView.setText(wineBand.headline);
        // A completed call with no vintages hides the loading view as well, leaving only the
        // heading.
        if (wineBand.callComplete) {
            loadingView.setVisibility(View.GONE);
        }
        // setMargins alone does not request a new layout; reassigning the params applies whichever
        // margin the branches chose.
        bandContainer.setLayoutParams(layoutParams);
    }

    public static final class WineBandViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout bandContainer;
        /**
         * A ConstraintLayout Group, so one visibility call toggles every view it references.
         */
        public final Group cardItems;
        public final TextView headingView;
        public final View loadingView;
        public final RecyclerView wineRecycler;
        public final View bubbles;

        public WineBandViewHolder(@NonNull View view) {
            super(view);
            headingView = view.findViewById(R.id.heading);
            wineRecycler = view.findViewById(R.id.wine_band_recycler_view);
            loadingView = view.findViewById(R.id.wine_card_loading);
            bandContainer = view.findViewById(R.id.band_container);
            cardItems = view.findViewById(R.id.card_items);
            bubbles = view.findViewById(R.id.bubbles);
        }
    }
}
