/*
 * Abstract row binder whose visible row count comes from the subclass's getCount, capped at three
 * only while collapsed is false.
 */
package app.reviews;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

public abstract class CountedSectionAdapter<T extends RecyclerView.ViewHolder> extends DataBinder<T> {

    public boolean collapsed;

    public CountedSectionAdapter(ListBindAdapter libraryAdapter) {
        super(libraryAdapter);
    }

    public abstract int getCount();

    @Override
    public final int getItemCount() {
        // With five items this returns 5 when collapsed is true and 3 when it is false; three or
        // fewer items are always returned in full.
        if (collapsed || getCount() <= 3) {
            return getCount();
        } else {
            return 3;
        }
    }
}
