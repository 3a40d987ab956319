/*
 * Common holder type for wine cells, so adapters can call bindWine on any of them; it does nothing
 * unless a subclass overrides it.
 */
package app.viewmodels;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import search.ProfileSearchHelper;

public abstract class BaseWineViewHolder extends RecyclerView.ViewHolder {
    public BaseWineViewHolder(View itemView) {
        super(itemView);
    }

    public void bindWine(ProfileSearchHelper p) {
    }
}
