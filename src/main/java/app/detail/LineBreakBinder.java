/*
 * Supplies a static separator row: onCreateViewHolder inflates the line-break layout into a
 * LineBreakViewHolder, and binding sets nothing, so every position looks the same.
 */
package app.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.wine_adventure.R;

import app.ui2.SearchSource;

public final class LineBreakBinder extends ContentBinder {

    public LineBreakBinder(ChapterAdapter chapterAdapter, Context context, FragmentManager fragmentManager,  SearchSource searchSource) {
        super(chapterAdapter, context, fragmentManager, searchSource);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_break_binder_item, parent, false);
        return new LineBreakViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is the only work done here; a holder of another type would throw
        // ClassCastException, so this binder must only receive holders it created.
        LineBreakViewHolder viewHolder = (LineBreakViewHolder) holder;
    }

    /**
     * Holds no view references, as the row has nothing to update.
     */
    public static final class LineBreakViewHolder extends RecyclerView.ViewHolder {
        public LineBreakViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
