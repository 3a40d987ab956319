package activityfeed;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltator.jsonModels.ActivityItem;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;

/**
 * A section of the activity feed: the activity items it shows, in order, and the mapping from the
 * feed's positions to its own. The feed adapter reads and edits the items under the binder's lock.
 */
public abstract class FeedItemBinder<T extends RecyclerView.ViewHolder> extends DataBinder<T> {
    /**
     * Reads go through synchronized methods. 50 is only the initial capacity.
     */
    public final  ArrayList items = new ArrayList<>(50);
    public final  DataBindAdapter adapter;

    public FeedItemBinder(DataBindAdapter feedAdapter) {
        super(feedAdapter);
        this.adapter = feedAdapter;
    }

    /**
     * Throws for an index outside the list. The cast requires every stored element to be an
     * ActivityItem.
     */
    public final synchronized ActivityItem getItem(int index) {
        return (ActivityItem) this.items.get(index);
    }

    /**
     * Returns 0 when the wrapper reports no items or the lookup throws. The exception is logged
     * and reported instead of propagated.
     */
    public final synchronized int getAdapterPosition(int position) {
        int i5;
        i5 = 0;
        try {
            if (this.adapter.getItemCount() != i5) {
                i5 = this.adapter.getBinderPosition(position);
            }
        } catch (Exception e) {
            Log.e("d", "Exception" , e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return i5;
        }
        return i5;
    }

    /** The item at position among this section's items changed; its row is bound again. */
    public final void notifyChanged(int position) {
        this.adapter.notifyBinderItemRangeChanged(this, position, 1);
    }

    /** The item at position among this section's items was removed. */
    public final void notifyRemoved(int position) {
        this.adapter.notifyBinderItemRemoved(this, position);
    }

    @Override
    public synchronized int getItemCount() {
        return this.items.size();
    }
}
