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

    /** The app's name for the adapter this binder belongs to. */
    public final DataBindAdapter parent;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        mDataBindAdapter = dataBindAdapter;
        parent = dataBindAdapter;
    }

    /**
     * Makes a view holder for one of this binder's items. A binder overrides this or, as most of
     * the app's binders do, {@link #onCreateViewHolder(ViewGroup)}.
     */
    public T newViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    /** The app's name for {@link #newViewHolder(ViewGroup)}; one of the two must be overridden. */
    public T onCreateViewHolder(ViewGroup parent) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no view holders");
    }

    /**
     * Binds the item at {@code position} among this binder's own items. A binder overrides this
     * or {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}.
     */
    public void bindViewHolder(T holder, int position) {
        onBindViewHolder(holder, position);
    }

    /** The app's name for {@link #bindViewHolder}; one of the two must be overridden. */
    public void onBindViewHolder(T holder, int position) {
        throw new UnsupportedOperationException(getClass().getName() + " binds no view holders");
    }

    /** How many items this binder shows. */
    public abstract int getItemCount();

    public final void notifyDataSetChanged() {
        mDataBindAdapter.notifyDataSetChanged();
    }

    public final void notifyBinderItemInserted(int position) {
        mDataBindAdapter.notifyBinderItemInserted(this, position);
    }

    public final void notifyBinderItemRangeInserted(int position, int itemCount) {
        mDataBindAdapter.notifyBinderItemRangeInserted(this, position, itemCount);
    }

    /** The app's name for a full refresh: this binder's item count may have changed. */
    public final void notifyChanged() {
        mDataBindAdapter.notifyDataSetChanged();
    }

    /** The app's other name for a full refresh, after the binder's data was replaced. */
    public void refresh() {
        mDataBindAdapter.notifyDataSetChanged();
    }

    /** The app's name for {@link #notifyBinderItemInserted(int)}. */
    public final void notifyItemInserted(int position) {
        mDataBindAdapter.notifyBinderItemInserted(this, position);
    }

    /** The item at {@code position} among this binder's items changed. */
    public final void notifyItemChanged(int position) {
        mDataBindAdapter.notifyBinderItemRangeChanged(this, position, 1);
    }

    /** count items were inserted from {@code position} among this binder's items. */
    public final void notifyItemRangeInserted(int position, int count) {
        mDataBindAdapter.notifyBinderItemRangeInserted(this, position, count);
    }

    /** The item at {@code position} among this binder's items was removed. */
    public final void notifyItemRemoved(int position) {
        mDataBindAdapter.notifyBinderItemRemoved(this, position);
    }

    /** The app's name for {@link #getItemCount()}. */
    public int getCount() {
        return getItemCount();
    }

    /**
     * The adapter this binder belongs to, as the type the caller expects. Generic so that the
     * app's binders can override it with the list adapter they show.
     */
    @SuppressWarnings("unchecked")
    public <A> A getAdapter() {
        return (A) mDataBindAdapter;
    }

    /** The app's name for a full refresh after this section's data changed. */
    public void notifySectionChanged() {
        mDataBindAdapter.notifyDataSetChanged();
    }

    /** The app's name for {@link #notifyItemChanged(int)}. */
    public void refreshItem(int position) {
        mDataBindAdapter.notifyBinderItemRangeChanged(this, position, 1);
    }
}
