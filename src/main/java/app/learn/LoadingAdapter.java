/*
 * Supplies zero or one loading row to a multi-type RecyclerView adapter: the row exists while the
 * loading flag is set, and setLoading announces its insertion or removal.
 */
package app.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class LoadingAdapter extends DataBinder<RecyclerView.ViewHolder> {

    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final Context       context;
    public LoadingAdapter(DataBindAdapter binderContext, Context context) {
        super(binderContext);
        this.context = context;
    }

    public final void setLoading(boolean loading) {
        synchronized (this) {
            if (loading) {
                // compareAndSet notifies only on a real change, so repeated calls with the same
                // value never insert or remove the row twice.
                if (this.loading.compareAndSet(false, true)) {
                    notifyItemInserted(0);
                }
            } else {
                if (this.loading.compareAndSet(true, false)) {
                    notifyItemRemoved(0);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

    }

    @Override
    public final int getItemCount() {
        // The count follows the flag, matching the insert and remove notices.
        return loading.get() ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row has a static layout, so binding does nothing; it is inflated with the context
        // stored at construction.
        return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.explore_results_loading, parent, false));
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
