/*
 * Forwards each RecyclerView.Adapter callback it overrides to the AdapterDelegate in its public
 * delegate field, and adds no logic of its own. The delegate must be assigned before the adapter
 * is attached to a RecyclerView, because the first count or bind call reads it.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class DelegatingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements AdapterDelegate<VH> {

    /**
     * Public and mutable, and read anew on every call, so a later assignment takes effect on the
     * next callback.
     */
    public AdapterDelegate<VH> delegate;

    @Override
    public final int getItemCount() {
        // getClass() throws NullPointerException when delegate is unset, so each method fails here
        // before anything is forwarded.
        this.delegate.getClass();
        return this.delegate.getItemCount();
	}

    @Override
    public final long getItemId(int position) {
        this.delegate.getClass();
        return this.delegate.getItemId(position);
	}

    @Override
    public final int getItemViewType(int position) {
        this.delegate.getClass();
        return this.delegate.getItemViewType(position);
	}

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.delegate.getClass();
        this.delegate.onAttachedToRecyclerView(recyclerView);
	}

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        this.delegate.getClass();
        this.delegate.onBindViewHolder(holder, position);
	}

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.delegate.getClass();
        return this.delegate.onCreateViewHolder(parent, viewType);
	}

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.delegate.getClass();
        this.delegate.onDetachedFromRecyclerView(recyclerView);
	}

}
