/*
 * Box-layout adapter over a caller's list that creates the same wine cell for every view type and
 * wires clicks as the base adapter does, without its sizing. It also declares the callback
 * interface the hosting activity must implement.
 */
package app.viewmodels;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ActionClickListener;
import app.elbevik.ui.ActionClickListener2;

import search.ProfileSearchHelper;

import java.util.List;

public final class VintageBoxAdapter extends BaseVintageAdapter {
    public VintageBoxAdapter(AppCompatActivity activity, List<ProfileSearchHelper> items) {
        super(activity, true);
        // Keeps the caller's list object itself, so later addItems calls append into that list.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WineViewHolder rv = new WineViewHolder(parent);
        if (viewType == 0) {
            View.OnClickListener listener = new ActionClickListener(29, this, rv);
            rv.itemView.setOnClickListener(listener);
        } else {
            rv.itemView.setOnClickListener(new ActionClickListener2(this, 10));
        }
        return rv;
    }

    /**
     * Must be implemented by the activity given to BaseVintageAdapter, whose constructor rejects
     * any other activity.
     */
    public interface VintageClickListener {

        void onVintageClick(ProfileSearchHelper rating, int position);

        void onLoadMore();
    }
}
