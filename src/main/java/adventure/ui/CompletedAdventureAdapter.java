/*
 * Lists adventures a user has completed; each row shows the adventure's badge image and its name.
 * onCreateViewHolder inflates the row and wires its selectable view to a ClickDispatcher built
 * with the code 2, this adapter and the holder. onBindViewHolder fills the row from the public
 * adventures list at that position. The list is replaced from outside and read by index, so it
 * must match what was last reported to the RecyclerView.
 */
package adventure.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.ClickDispatcher;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public final class CompletedAdventureAdapter extends RecyclerView.Adapter {

    public List<UserAdventure> adventures = new ArrayList<>();
    public final Activity activity;

    public CompletedAdventureAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return adventures.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompletedAdventureViewHolder viewHolder = (CompletedAdventureViewHolder) holder;

        UserAdventure adventure = adventures.get(position);

        // This adapter uses the badge image, not the card image that AdventureAdapter uses. If the
        // image or badge URL is missing, the code cancels any in-flight load on the recycled
        // ImageView and clears it, so the previous row's badge does not show.
        if (adventure.adventure.image != null && adventure.adventure.image.badge != null) {
            Picasso.get()
                    .load(adventure.adventure.image.badge)
                    .into(viewHolder.badge, null);
        } else {
            Picasso.get().cancelRequest(viewHolder.badge);
            viewHolder.badge.setImageDrawable(null);
        }

        // The name is set on every bind, so text from the row's previous adventure never remains.
        viewHolder.name.setText(adventure.adventure.name);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create view
        View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_completed_item, parent, false);

        // create view holder
        CompletedAdventureViewHolder viewHolder = new CompletedAdventureViewHolder(parentView);

        // set click listener
        viewHolder.selectableView.setOnClickListener(new ClickDispatcher(2, this, viewHolder));

        return viewHolder;
    }

    public final class CompletedAdventureViewHolder extends RecyclerView.ViewHolder {
        public final ImageView badge;
        public final TextView  name;
        /**
         * The click listener is attached to this child view, not to itemView, so only taps inside
         * it reach the ClickDispatcher.
         */
        public final View      selectableView;

        public CompletedAdventureViewHolder(View itemView) {
            super(itemView);
            badge = itemView.findViewById(R.id.badge);
            name = itemView.findViewById(R.id.name);
            selectableView = itemView.findViewById(R.id.selectable_view);
        }
    }
}
