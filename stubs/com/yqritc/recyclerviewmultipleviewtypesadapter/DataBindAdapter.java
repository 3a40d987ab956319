// Stand-in for com.yqritc:recyclerview-multiple-viewtypes-adapter (DataBindAdapter), which no registry serves.
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter made of {@link DataBinder}s, one per view type. A subclass maps adapter
 * positions to binders and back.
 */
public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int binderPosition = getBinderPosition(position);
        getDataBinder(viewHolder.getItemViewType()).bindViewHolder(viewHolder, binderPosition);
    }

    @Override
    public abstract int getItemCount();

    @Override
    public abstract int getItemViewType(int position);

    /** The binder of the view type {@code viewType}. */
    public abstract <T extends DataBinder> T getDataBinder(int viewType);

    /** The adapter position of the item at {@code binderPosition} of {@code binder}. */
    public abstract int getPosition(DataBinder binder, int binderPosition);

    /** The position, among its binder's items, of the item at adapter position {@code position}. */
    public abstract int getBinderPosition(int position);

    public void notifyBinderItemInserted(DataBinder binder, int binderPosition) {
        notifyItemInserted(getPosition(binder, binderPosition));
    }

    public void notifyBinderItemRemoved(DataBinder binder, int binderPosition) {
        notifyItemRemoved(getPosition(binder, binderPosition));
    }

    public void notifyBinderItemRangeInserted(DataBinder binder, int binderPosition, int itemCount) {
        notifyItemRangeInserted(getPosition(binder, binderPosition), itemCount);
    }

    public void notifyBinderItemRangeRemoved(DataBinder binder, int binderPosition, int itemCount) {
        notifyItemRangeRemoved(getPosition(binder, binderPosition), itemCount);
    }

    public void notifyBinderItemRangeChanged(DataBinder binder, int binderPosition, int itemCount) {
        notifyItemRangeChanged(getPosition(binder, binderPosition), itemCount);
    }

    public void notifyBinderItemMoved(DataBinder binder, int fromPosition, int toPosition) {
        notifyItemMoved(getPosition(binder, fromPosition), getPosition(binder, toPosition));
    }

    /** The app's name for the removal of a binder's first {@code itemCount} items. */
    public void onItemsRemoved(DataBinder binder, int itemCount) {
        notifyBinderItemRangeRemoved(binder, 0, itemCount);
    }

}
