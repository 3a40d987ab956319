// Stand-in for lapism SearchView (com.lapism:searchview), not served by any registry.
package com.lapism.searchview;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of suggestion adapters: rows of an icon and a text (the search_item layout's imageView_item_icon_left
 * and textView_item_text), filtered by the query; a tap on a row goes to onItemClickListener.
 */
public abstract class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    protected final Context context;
    public OnSearchItemClickListener onItemClickListener;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /** Binds one suggestion row. */
    public abstract void onBindViewHolder(ResultViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ResultViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onSearchItemClick(v);
            }
        });
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(View view);
    }

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon_left;
        public final TextView text;

        public ResultViewHolder(View view) {
            super(view);
            icon_left = view.findViewById(idNamed(view, "imageView_item_icon_left"));
            text = view.findViewById(idNamed(view, "textView_item_text"));
        }

        private static int idNamed(View view, String name) {
            return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
        }
    }
}
