package app.pagedetail;

import androidx.recyclerview.widget.RecyclerView;

import app.binders.BaseBinder;
import app.binders.BinderContext;

/**
 * Shows one item once expanded and none before; nothing here collapses it again.
 */
public abstract class ExpandableSectionAdapter<T extends RecyclerView.ViewHolder> extends BaseBinder<T> {
    public boolean expanded = false;

    public ExpandableSectionAdapter(BinderContext ctx) {
        super(ctx);
    }

    /**
     * Sets the flag before notifyChanged, so the count of one is in place when the change is seen.
     */
    public final void expand() {
        expanded = true;
        notifyChanged();
    }

    @Override
    public int getItemCount() {
        return expanded ? 1 : 0;
    }
}
