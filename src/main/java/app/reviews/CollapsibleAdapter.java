/*
 * Base binder whose rows appear only once expanded is true; it starts false, so a new section has
 * zero items until a caller sets it and refreshes. Subclasses supply the expanded count.
 */
package app.reviews;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

public abstract class CollapsibleAdapter<T extends RecyclerView.ViewHolder> extends DataBinder<T> {
    public boolean expanded = false;

    public CollapsibleAdapter(ListBindAdapter parentAdapter) {
        super(parentAdapter);
    }

    public abstract int getContentCount();

    // A collapsed section shows no items.
    @Override
    public final int getItemCount() {
        if (this.expanded) {
            return getContentCount();
        }
        return 0;
    }
}
