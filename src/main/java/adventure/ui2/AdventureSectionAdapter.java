/*
 * Shows one section row inside a multi-view-type RecyclerView adapter: an icon, a title and a
 * subtitle from the given resource ids, above a nested list of adventures. The row exists only
 * while the adventures list is non-empty. All setup happens when the holder is created: a new
 * AdventureAdapter is built and handed the same list instance this binder holds, so the nested
 * list shows whatever that list contains.
 */
package adventure.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import adventure.ui.AdventureAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class AdventureSectionAdapter extends DataBinder {

    public final Activity activity;
    public final int iconRes;
    public final int titleRes;
    public final int subtitleRes;
    /**
     * Null until onCreateViewHolder first runs; each newly created holder replaces it with a fresh
     * AdventureAdapter.
     */
    public AdventureAdapter adapter;
    /**
     * The nested adapter receives this exact list object, so replacing this field after a holder
     * exists leaves that nested adapter on the old list.
     */
    public List<UserAdventure> adventures = new ArrayList<>();

    public AdventureSectionAdapter(DataBindAdapter context, FragmentActivity activity, int iconRes, int titleRes, int subtitleRes) {
        super(context);
        this.activity = activity;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdventureViewHolder viewHolder = (AdventureViewHolder) holder;
    }

    public static final class AdventureViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final RecyclerView adventuresRecycler;

        public AdventureViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            adventuresRecycler = itemView.findViewById(R.id.adventures_recycler_view);
        }
    }

    @Override
    public final int getItemCount() {
        // The whole section is one row, or zero rows when there is nothing to show; for example,
        // three adventures still give a count of 1.
        return !adventures.isEmpty() ? 1 : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        AdventureViewHolder viewHolder = new AdventureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_adventure, parent, false));
        adapter = new AdventureAdapter(activity);
        adapter.adventures = adventures;
        adapter.notifyDataSetChanged();
        viewHolder.adventuresRecycler.setAdapter(adapter);
        viewHolder.icon.setImageResource(iconRes);
        viewHolder.title.setText(titleRes);
        viewHolder.subtitle.setText(subtitleRes);
        return viewHolder;
    }
}
