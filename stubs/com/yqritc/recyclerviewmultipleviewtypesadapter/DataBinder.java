// Stand-in for com.yqritc:recyclerview-multiple-viewtypes-adapter (DataBinder), which no registry serves.
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One view type of a {@link DataBindAdapter}: makes and binds the view holders of its items,
 * which take up a run of the adapter's positions.
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    protected final DataBindAdapter mDataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        mDataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    /** Binds the item at {@code position} among this binder's own items. */
    public abstract void bindViewHolder(T holder, int position);

    /** How many items this binder shows. */
    public abstract int getItemCount();

    public final void notifyDataSetChanged() {
        mDataBindAdapter.notifyDataSetChanged();
    }

    public final void notifyBinderItemInserted(int position) {
        mDataBindAdapter.notifyBinderItemInserted(this, position);
    }

}
