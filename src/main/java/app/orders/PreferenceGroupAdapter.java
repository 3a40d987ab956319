/*
 * Shows preference groups as rows that each hold a nested RecyclerView. Groups come from the
 * sections list of the given PreferenceGroups; binding a row builds a new PreferenceItemAdapter
 * for that group's items, passing the shared names map, a fixed title and the preference-list band
 * type.
 */
package app.orders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBackend;

import app.market.band.PreferenceListBinder;

import on.BandType;

import java.util.ArrayList;
import java.util.List;

public final class PreferenceGroupAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final PreferenceListBinder.PreferenceGroups preferenceSource;
    public final ArrayList groups;
    public final String title;
    public final BandType listType;

    public PreferenceGroupAdapter(FragmentActivity context, PreferenceListBinder.PreferenceGroups preferenceGroups) {
        this.context = context;
        this.preferenceSource = preferenceGroups;
        // Holds the same list reference as sections, so later changes to that list show up in the
        // count.
        this.groups = preferenceSource.sections;
        this.title = "Preference list";
        this.listType = BandType.PREFERENCE_LIST;
    }

    @Override public final int getItemCount() {
        // A null sections list yields an empty adapter instead of failing.
        return groups != null ? groups.size() : 0;
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // Each element of sections is expected to be a list of UserWinePreferenceBackend; the cast
        // is unchecked.
        final List<UserWinePreferenceBackend> items = (List) groups.get(position);
        // A fresh item adapter replaces the old one on every bind, so a recycled row never keeps
        // the previous group's items.
        viewHolder.recyclerView.setAdapter(new PreferenceItemAdapter(context, items, preferenceSource.names, title, listType));
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new GroupViewHolder(inflater.inflate(R.layout.preference_list_group, parent, false));
    }

    public final class GroupViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            // The inflated group layout must contain a RecyclerView with id recycler_view.
            recyclerView = (RecyclerView) super.itemView.findViewById(R.id.recycler_view);
        }
    }
}
