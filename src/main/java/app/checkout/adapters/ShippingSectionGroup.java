/*
 * Builds a list adapter with one field-choice section, optionally topped by a header that shows
 * the title and no subtitle.
 */
package app.checkout.adapters;

import androidx.fragment.app.FragmentActivity;

import app.checkout.adapters2.FieldTypeAdapter;
import app.checkout.adapters2.FieldTypeHeaderAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.List;
import java.util.Map;

public final class ShippingSectionGroup extends ListBindAdapter {

    /**
     * Exposed field section; it stays null when no fields were given.
     */
    public FieldTypeAdapter listSection;

    public ShippingSectionGroup(FragmentActivity activity, boolean showHeader, String title, String label, List<Map<String, String>> fields, String selected) {
        super();

        FieldTypeAdapter section;
        // Without fields no binder is added at all, not even the header, so the adapter stays
        // empty.
        if(fields != null) {
            if(showHeader) {
                this.addBinder(new FieldTypeHeaderAdapter(this, title, ((String)null)));
            }

            section = new FieldTypeAdapter(this, activity, label, fields, selected);
            this.listSection = section;

            this.addBinder(section);
        }
    }
}
