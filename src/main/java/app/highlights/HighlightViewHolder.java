/*
 * Holds the views of one highlights list row, inflated from highlights_item. It keeps the hosting
 * activity beside the container, divider, description text and badge image, so the binding code
 * can reach all of them from one holder.
 */
package app.highlights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {

    public final ViewGroup container;
    public final View divider;
    public final TextView description;
    public final ImageView badge;
    public final FragmentActivity activity;

    public HighlightViewHolder(FragmentActivity activity, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself, and attaching here
        // would add it to the parent twice.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_item, parent, false));

        this.activity = activity;
        this.container = itemView.findViewById(R.id.highlight_item);
        this.divider = itemView.findViewById(R.id.divider);
        this.description = itemView.findViewById(R.id.highlight_description);
        this.badge = itemView.findViewById(R.id.imageViewBadge);
    }
}
