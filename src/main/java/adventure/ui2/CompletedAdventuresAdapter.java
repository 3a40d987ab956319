/*
 * Shows completed adventures as one section row holding a nested grid, inside a multi-view-type
 * RecyclerView adapter. The row is present only while the adventures list is non-empty. When its
 * holder is created, a CompletedAdventureAdapter is given this binder's list instance, and the
 * nested recycler gets a grid whose column count and span sizes come from
 * AdventureHelper.gridFactorial.
 */
package adventure.ui2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import pritaro.AdventureHelper;
import adventure.ui.CompletedAdventureAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import app.ui2.ColumnSpanSizeLookup;

public final class CompletedAdventuresAdapter extends DataBinder {

    public final Activity activity;


    public CompletedAdventuresAdapter(DataBindAdapter context, FragmentActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CompletedViewHolder viewHolder = (CompletedViewHolder) holder;
    }

    public final class CompletedViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView completedRecycler;

        public CompletedViewHolder(@NonNull View itemView) {
            super(itemView);
            completedRecycler = itemView.findViewById(R.id.completed_adventures_recycler_view);

        }
    }

    /**
     * Set to the nested recycler of the most recently created holder.
     */
    public RecyclerView recyclerView;
    public CompletedAdventureAdapter adapter;
    public List<UserAdventure> adventures = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return !adventures.isEmpty() ? 1 : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        CompletedViewHolder viewHolder = new CompletedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_completed, parent, false));
        adapter = new CompletedAdventureAdapter(activity);
        adapter.adventures = adventures;
        adapter.notifyDataSetChanged();

        recyclerView = viewHolder.completedRecycler;
        // The item count is read once, here, so the span lookup reflects the list size when the
        // holder was created and does not follow later changes to the list.
        int size = adapter.getItemCount();
        // The span count comes from the factorial field of AdventureHelper.gridFactorial, and
        // ColumnSpanSizeLookup gets that same object plus the item count to size each cell.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, AdventureHelper.gridFactorial.factorial);
        layoutManager.setSpanSizeLookup(new ColumnSpanSizeLookup(AdventureHelper.gridFactorial, size));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
 
        return viewHolder;
    }
}
