/*
 * Expandable section showing two counts, wineries and wines, in one row from
 * winery_wine_statistics_binder. The numbers are written only when the holder is created, and
 * onBindViewHolder does nothing. So both counts must be set before expand() brings the row on
 * screen.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;

public final class WineryWineStatsAdapter extends ExpandableSectionAdapter {
    /**
     * Both default to 0, which is what shows if the section expands before they are set.
     */
    public int wineriesCount = 0;
    public int winesCount = 0;

    public WineryWineStatsAdapter(PageDetailBaseActivity.PageAdapter ctx) {
        super(ctx);
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        StatsViewHolder holder = new StatsViewHolder(parent);
        holder.wineriesCountView.setText(Integer.toString(wineriesCount));
        holder.winesCountView.setText(Integer.toString(winesCount));
        return holder;
    }

    public static final class StatsViewHolder extends RecyclerView.ViewHolder {
        public final TextView wineriesCountView;
        public final TextView winesCountView;
        /**
         * Inflates its own layout from the parent, unlike the other section holders in this
         * package, which receive a ready view.
         */
        public StatsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_wine_statistics_binder, parent, false));
            wineriesCountView = itemView.findViewById(R.id.wineries_count);
            winesCountView = itemView.findViewById(R.id.wines_count);
        }
    }
}
