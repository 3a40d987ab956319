package app.minelor;

import androidx.recyclerview.widget.RecyclerView;

import binding.BaseBinder;
import binding.BinderContext;

/**
 * Section that shows baseItemCount() rows while enabled and none when disabled.
 */
public abstract class ConditionalAdapter<T extends RecyclerView.ViewHolder> extends BaseBinder<T> {
    public boolean enabled = true;

    public ConditionalAdapter(BinderContext context) {
        super(context);
    }

    /**
     * Subclasses override this to show more than one row.
     */
    public int baseItemCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.enabled ? baseItemCount() : 0;
    }
}
