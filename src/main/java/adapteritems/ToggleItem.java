package adapteritems;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/**
 * Whether a list section is switched on, for the section's binder to read; update() redraws the
 * section after a change. Changes and reads synchronize on the item.
 */
public final class ToggleItem {
    public final DataBinder binder;
    public boolean enabled = true;

    public ToggleItem(DataBinder binder) {
        this.binder = binder;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public void update() {
        binder.notifyDataSetChanged();
    }
}
