/*
 * Displays a list of user adventures in a RecyclerView, one card per entry. onCreateViewHolder
 * inflates each row, finds its views once in AdventureViewHolder and attaches an
 * AdventureClickListener, which later reads this adapter's adventures and activity.
 * onBindViewHolder then fills a recycled row from the entry at its position. The list is public
 * and filled or replaced from outside, and the adapter never notifies itself, so callers must call
 * the RecyclerView notify methods after changing it.
 */
package adventure.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import pritaro.AdventureHelper;
import com.squareup.picasso.Picasso;

public final class AdventureAdapter extends RecyclerView.Adapter {

    /**
     * Public and non-final because AdventureClickListener indexes into this same list by adapter
     * position, so it must hold the items that were last bound.
     */
    public List<UserAdventure> adventures = new ArrayList<>();
    public final Activity               activity;

    public AdventureAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return adventures.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdventureViewHolder viewHolder = (AdventureViewHolder) holder;

        UserAdventure adventure = adventures.get(position);

        // Rows are recycled, so when there is no image or no card URL, the else branch cancels any
        // pending Picasso load for this ImageView and clears it. Without that, a previous
        // adventure's card could finish loading into this row or stay visible in it.
        if (adventure.adventure.image != null && adventure.adventure.image.card != null) {
            Picasso.get()
                    .load(adventure.adventure.image.card)
                    .into(viewHolder.image, null);
        } else {
            Picasso.get().cancelRequest(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }

        // The progress ring appears only for progress above zero. A value of 0 hides it with GONE,
        // which also removes its space from the layout.
        if (adventure.getCompletedProgress() > 0) {
            viewHolder.progress.setPercentage(adventure.getCompletedProgress());
            viewHolder.progress.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progress.setVisibility(View.GONE);
        }

        // Both branches set visibility explicitly because a recycled row keeps whatever state its
        // previous binding left.
        if (AdventureHelper.isNew(adventure)) {
            viewHolder.newIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_adventure_item, parent, false);

        AdventureViewHolder viewHolder = new AdventureViewHolder(parentView);
        // One listener is created per holder, not per bind. It resolves the clicked item at click
        // time, so it stays correct after the holder is rebound to another position.
        viewHolder.itemView.setOnClickListener(new AdventureClickListener(this, viewHolder));

        return viewHolder;
    }

    public final class AdventureViewHolder extends RecyclerView.ViewHolder {
        public final ImageView                    image;
        public final CircularProgressIndicator progress;
        public final ImageView                    newIndicator;

        public AdventureViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            progress = itemView.findViewById(R.id.progress);
            newIndicator = itemView.findViewById(R.id.new_indicator);
        }
    }
}
