/*
 * Base for a section binder that shows no rows until expand() is called. After that it reports its
 * rows through sectionItemCount(), which subclasses may override, and getItemCount always
 * delegates to it.
 */
package app.pagedetail;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public abstract class ExpandableSectionAdapter<T extends RecyclerView.ViewHolder> extends DataBinder<T> {
    public boolean expanded = false;

    public ExpandableSectionAdapter(DataBindAdapter ctx) {
        super(ctx);
    }

    public final void expand() {
        expanded = true;
        // Lets the owning DataBindAdapter know the binder changed, so the new row count, now 1, is
        // picked up.
        notifyChanged();
    }

    /** The section's rows: one once expanded, none before; a section may count its own. */
    public int sectionItemCount() {
        return expanded ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return sectionItemCount();
    }
}
