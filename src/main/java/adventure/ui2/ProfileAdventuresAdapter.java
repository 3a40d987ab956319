/*
 * Shows a profile's adventures section as a single row holding two nested lists, the user's
 * adventures and their active adventures, plus a banner that counts new adventures and a link to
 * the adventure library. Creating the holder builds both nested adapters over this binder's two
 * list instances and picks the layout of the first list through updateLayoutManager. Binding only
 * refreshes the new-adventures banner from AdventureHelper. The row appears while either list has
 * entries.
 */
package adventure.ui2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pritaro.AdventureHelper;
import adventure.ui.UserAdventureAdapter;
import adventure.ui.ProfileAdventureAdapter;
import app.adapters.StableIdListAdapter;
import com.soltator.activities.WineAdventureLibraryActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import app.ui2.ColumnSpanSizeLookup;

public final class ProfileAdventuresAdapter extends DataBinder {

    public final Activity activity;
    /**
     * The profile being shown. It is compared with the signed-in user to relabel the link, and it
     * is passed to the adventures adapter.
     */
    public final long userId;
    public UserAdventureAdapter adventuresAdapter;
    public ProfileAdventureAdapter activeAdapter;

    public List<UserAdventure> adventures = new ArrayList<>();
    public List<UserAdventure> activeAdventures = new ArrayList<>();
    public RecyclerView adventuresRecycler;

    public ProfileAdventuresAdapter(StableIdListAdapter context, FragmentActivity activity, long userId) {
        super(context);
        this.activity = activity;
        this.userId = userId;
    }

    // more than four adventures scroll horizontally, fewer are shown in a grid
    public final void updateLayoutManager() {
        // Needs adventuresAdapter and adventuresRecycler to be set already, as onCreateViewHolder
        // does before calling it. For example, five items give a horizontal LinearLayoutManager,
        // while four or fewer take the grid branch, where that count sizes the span lookup.
        if(adventuresAdapter.getItemCount() > 4) {
            adventuresRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        } else {
            int size = adventuresAdapter.getItemCount();
            GridLayoutManager layoutManager = new GridLayoutManager(activity, AdventureHelper.gridFactorial.factorial);
            layoutManager.setSpanSizeLookup(new ColumnSpanSizeLookup(AdventureHelper.gridFactorial, size));
            adventuresRecycler.setLayoutManager(layoutManager);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        // The new adventures are read from the AdventureHelper singleton at bind time, so each
        // rebind picks up the current list.
        ArrayList highlightNewAdventures = AdventureHelper.getInstance().getNewAdventures();
        if(!highlightNewAdventures.isEmpty()) {
            // The count is passed twice, once to choose the plural form and once as the format
            // argument; two new adventures select the plural form with 2 inserted.
            viewHolder.newAdventuresText.setText(activity.getResources().getQuantityString(R.plurals.wine_adventure_new_adventures, highlightNewAdventures.size(), highlightNewAdventures.size()));
            viewHolder.newAdventuresGroup.setVisibility(View.VISIBLE);
        } else {
            // Hides the whole constraint Group, not just the text view, when nothing is new.
            viewHolder.newAdventuresGroup.setVisibility(View.GONE);
        }
    }

    public static final class ProfileViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView adventuresRecycler;
        public final RecyclerView activeAdventuresRecycler;
        public final TextView showAll;
        public final TextView newAdventuresText;
        public final Group newAdventuresGroup;

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            adventuresRecycler = itemView.findViewById(R.id.profile_adventures_recycler_view);
            activeAdventuresRecycler = itemView.findViewById(R.id.profile_active_adventures_recycler_view);
            showAll = itemView.findViewById(R.id.show_all);
            newAdventuresText = itemView.findViewById(R.id.new_adventures);
            newAdventuresGroup = itemView.findViewById(R.id.new_adventures_group);
        }
    }

    @Override
    public final int getItemCount() {
        // One row if either list has entries; for example, no adventures but one active adventure
        // still shows the section.
        return !adventures.isEmpty() || !activeAdventures.isEmpty() ? 1 : 0;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        ProfileViewHolder viewHolder = new ProfileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_profile_adventure, parent, false));
        viewHolder.showAll.setOnClickListener(new View.OnClickListener() {
            // Show all opens the adventure library, the user's own whoever's profile this is.
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, WineAdventureLibraryActivity.class));
            }
        });
        // On another user's profile the link keeps its target but gets a label pointing the viewer
        // to their own adventures.
        if (CoreApplication.getCurrentUserId() != userId) {
            viewHolder.showAll.setText(R.string.wine_adventure_go_to_your_adventure);
        }
        adventuresAdapter = new UserAdventureAdapter(activity, userId);
        adventuresAdapter.adventures = adventures;
        adventuresAdapter.notifyDataSetChanged();
        // Assigned before updateLayoutManager, which reads this field.
        adventuresRecycler = viewHolder.adventuresRecycler;
        updateLayoutManager();
        adventuresRecycler.setAdapter(adventuresAdapter);
        activeAdapter = new ProfileAdventureAdapter(activity);
        activeAdapter.adventures = activeAdventures;
        activeAdapter.notifyDataSetChanged();
        // Only the first nested list is switched between linear and grid; the active adventures
        // recycler gets no layout manager here.
        viewHolder.activeAdventuresRecycler.setAdapter(activeAdapter);
        return viewHolder;
    }
}
