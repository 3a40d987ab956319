/*
 * Declares the RecyclerView adapter callbacks a delegate supplies, so an adapter can forward item
 * counts, ids, view types, holder creation, binding and attach events to it.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface AdapterDelegate<VH extends RecyclerView.ViewHolder> {
    int getItemCount();
    long getItemId(int position);
    int getItemViewType(int position);
    void onAttachedToRecyclerView(RecyclerView recyclerView);
    void onBindViewHolder(VH holder, int position);
    VH onCreateViewHolder(ViewGroup parent, int viewType);
    void onDetachedFromRecyclerView(RecyclerView recyclerView);
}
