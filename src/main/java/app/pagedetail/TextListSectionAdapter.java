/*
 * Expandable section whose single row shows a header and a nested list of strings. setContent
 * stores the header and items and expands the section in one call, and that call is what makes the
 * row appear. Content is copied into the holder only when it is created, because onBindViewHolder
 * is empty. Later changes to headerResId or items therefore do not reach a row already built.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.elbevik.R;

import java.util.List;

public final class TextListSectionAdapter extends ExpandableSectionAdapter {

    @StringRes public int headerResId;
    public List<String> items;

    public TextListSectionAdapter(ListBindAdapter ctx) {
        super(ctx);
    }

    public final void setContent(Context context, @StringRes int headerResId, List<String> contentItems) {
        this.headerResId = headerResId;
        this.items = contentItems;
        // Called last so the change notification follows the new header and items being stored.
        expand();
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SectionViewHolder holder = new SectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_binder, parent, false));
        holder.headerView.setText(headerResId);
        // Items may be null, and StringListAdapter then shows nothing.
        holder.recyclerView.setAdapter(new StringListAdapter(items));
        return holder;
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerView;
        public final RecyclerView recyclerView;
        public SectionViewHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.header);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
