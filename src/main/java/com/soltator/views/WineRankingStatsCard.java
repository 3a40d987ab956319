package com.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A card with a wine's ranks: its place in the world and in its region ("#12 in the world",
 * "#3 in Rioja"). Each line shows only once it is switched on.
 */
public class WineRankingStatsCard extends LinearLayout {

    private final TextView worldRank;
    private final TextView regionRank;
    private String regionName = "";
    private int world;
    private int region;

    public WineRankingStatsCard(Context context) {
        this(context, null);
    }

    public WineRankingStatsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = Util.dpToPx(context, 12);
        setPadding(pad, pad, pad, pad);
        worldRank = line(context);
        regionRank = line(context);
    }

    private TextView line(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(ContextCompat.getColor(context, R.color.smoke));
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void showWorldRank(boolean show) {
        worldRank.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows or hides the regional rank, naming the region {@code localizedRegionName}. */
    public void showRegionRank(boolean show, String localizedRegionName) {
        regionName = localizedRegionName == null ? "" : localizedRegionName;
        regionRank.setText(getContext().getString(R.string.wine_rank_region, region, regionName));
        regionRank.setVisibility(show ? VISIBLE : GONE);
    }

    public void setValueWorldRank(int rank) {
        world = rank;
        worldRank.setText(getContext().getString(R.string.wine_rank_world, world));
    }

    public void setValueRegionRank(int rank) {
        region = rank;
        regionRank.setText(getContext().getString(R.string.wine_rank_region, region, regionName));
    }
}
