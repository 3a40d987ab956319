package app.detail;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.collection.LongSparseArray;
import app.ui2.SearchSource;

import java.util.ArrayList;

/**
 * This extends the base binder and holds the items of this binder as well as the state
 * shared by its subclasses.
 *
 * @param <T> view holder type
 */

public abstract class ContentBinder<T extends RecyclerView.ViewHolder> extends DataBinder<T> {
    public final DataBindAdapter clickHandler;
    public final Context context;
    public final SearchSource userContext;

    public final ArrayList<Long> failedReviewIds = new ArrayList<>();
    public final LongSparseArray<ReviewBackend> reviews = new LongSparseArray<>();
    /**
     * Items in binder order, read and changed only under this object's monitor. The capacity of 50
     * only presizes the list.
     */
    public final ArrayList<ChapterContentItemBase> items = new ArrayList<>(50);

    /**
     * When false, getItemCount reports 0, so the items stay stored but none are shown.
     */
    public boolean enabled = true;

    public ContentBinder(DataBindAdapter chapterAdapter, Context context, FragmentManager fragmentManager, SearchSource searchSource) {
        super(chapterAdapter);
        this.clickHandler = chapterAdapter;
        this.context = context;
        this.userContext = searchSource;
    }

    /**
     * Synchronized with addItem and getItem, so the count is read under the same lock that guards
     * items.
     */
    @Override
    public final synchronized int getItemCount() {
        return enabled ? items.size() : 0;
    }

    /**
     * @param id review id
     */
    public final synchronized void addFailedReviewId(long id) {
        failedReviewIds.add(id);
    }

    /**
     * @param i    adapter position
     * @param item item to add at the matching position of this binder
     */
    public final void addItem(int i, ChapterContentItemBase item) {
        synchronized (this) {
            // Insert at the front when the position can't be mapped
            int index = 0;
            // A failure to map the position is logged and reported, and the item still goes in at
            // index 0.
            try {
                // An empty adapter has nothing to map, so the item goes first.
                if (clickHandler.getItemCount() != 0) {
                    index = clickHandler.getBinderPosition(i);
                }
            } catch (Exception e) {
                Log.e("c", "Exception", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // ArrayList.add throws IndexOutOfBoundsException if the mapped index is greater than
            // items.size().
            items.add(index, item);
        }
    }

    /**
     * @param i position
     */
    public final synchronized <T extends ChapterContentItemBase> T getItem(int i) {
        // The cast is unchecked. A wrong type only fails as a ClassCastException where the caller
        // uses the result.
        return (T) items.get(i);
    }

}
