// Stand-in for lapism SearchView (com.lapism:searchview), not served by any registry.
package com.lapism.searchview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Base of suggestion adapters: rows of an icon and a text, with a click listener. */
public abstract class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> {

    public interface OnSearchItemClickListener {
        void onSearchItemClick(View view);
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon_left;
        public final TextView text;

        public ResultViewHolder(View view, ImageView icon, TextView text) {
            super(view);
            this.icon_left = icon;
            this.text = text;
        }
    }
}
