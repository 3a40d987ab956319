package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's rows described by a subclass; recyclerAdapter is what the RecyclerView is given, and it
 * asks the subclass for the count, the row types, the holders and their binding.
 */
public abstract class ListAdapter<VH extends RecyclerView.ViewHolder> {

    public final RecyclerView.Adapter<VH> recyclerAdapter = new RecyclerView.Adapter<VH>() {
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return ListAdapter.this.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            ListAdapter.this.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return ListAdapter.this.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return ListAdapter.this.getItemCount();
        }
    };

    public abstract int getItemCount();

    public abstract int getItemViewType(int position);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);
}
