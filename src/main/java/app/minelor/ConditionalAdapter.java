/*
 * Row binder for a DataBindAdapter that shows baseItemCount() rows, one by default, while enabled
 * is true and none when it is false.
 */
package app.minelor;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public abstract class ConditionalAdapter<T extends RecyclerView.ViewHolder> extends DataBinder<T> {
    /**
     * Setting this false hides the rows while the binder stays in place.
     */
    public boolean enabled = true;

    public ConditionalAdapter(DataBindAdapter context) {
        super(context);
    }

    public int baseItemCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.enabled ? baseItemCount() : 0;
    }
}
