/*
 * Plain recycler view holder that only wraps the given item view and binds nothing.
 */
package app.dorveno;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

final class EmptyViewHolder extends RecyclerView.ViewHolder {

    EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
