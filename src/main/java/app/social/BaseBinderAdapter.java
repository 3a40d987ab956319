/*
 * Provides the base for binders that each contribute at most one row to a multi-view-type
 * RecyclerView adapter. Subclasses get the hosting activity and the DataBindAdapter. The shown
 * flag decides whether that row exists, and show and hide flip it, refreshing only when the state
 * really changes.
 */
package app.social;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public abstract class BaseBinderAdapter<T extends RecyclerView.ViewHolder> extends DataBinder<T> {

    public final FragmentActivity activity;

    public final DataBindAdapter binderContext;

    /**
     * Public and writable, but a direct write skips the refresh that show and hide perform.
     */
    public boolean shown;

    public BaseBinderAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity, boolean shown) {
        super(binderContext);
        this.binderContext = binderContext;
        this.activity = fragmentActivity;
        this.shown = shown;
    }

    public final void show() {
        if (!this.shown) {
            this.shown = true;
            notifyDataSetChanged();
        }
    }

    public final void hide() {
        if (this.shown) {
            this.shown = false;
            notifyDataSetChanged();
        }
    }

    // A single row while shown, none otherwise.
    @Override
    public int getItemCount() {
        return this.shown ? 1 : 0;
    }
}
