/*
 * Page section showing a header and a nested list of the wine types the wine is most used for,
 * through WineTypeUsageAdapter. The types and context fields are read only when onCreateViewHolder
 * builds the section, so both must be set before then.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.jsonModels.TopTypes;

import java.util.List;

public final class MostlyUsedForBinder extends ExpandableSectionAdapter {
    /**
     * Handed to the nested adapter by reference at creation, so assigning a new list here
     * afterwards does not reach an adapter that was already built.
     */
    public List<TopTypes> types;
    public Context context;

    public MostlyUsedForBinder(final PageDetailBaseActivity.PageAdapter pageAdapter) {
        super(pageAdapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypesViewHolder viewHolder = (TypesViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TypesViewHolder viewHolder = new TypesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_used_for_binder, parent, false));
        viewHolder.header.setText(R.string.mostly_used_for);
        // The nested adapter uses this context for its localized type words and percentage text.
        WineTypeUsageAdapter wineTypeUsageAdapter = new WineTypeUsageAdapter(context, types);
        viewHolder.recyclerView.setAdapter(wineTypeUsageAdapter);
        return viewHolder;
    }

    public static final class TypesViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final RecyclerView recyclerView;

        public TypesViewHolder(final View view) {
            super(view);
            header = view.findViewById(R.id.header);
            recyclerView = view.findViewById(R.id.recycler_view);
        }

    }
}
