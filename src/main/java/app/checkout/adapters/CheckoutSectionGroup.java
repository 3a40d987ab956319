/*
 * Builds a two-section list adapter: a header binder showing the title and subtitle, followed by a
 * delivery instruction binder over the given items.
 */
package app.checkout.adapters;

import androidx.appcompat.app.AppCompatActivity;

import app.checkout.adapters2.DeliveryInstructionAdapter;
import app.checkout.adapters2.FieldTypeHeaderAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.ArrayList;

public final class CheckoutSectionGroup extends ListBindAdapter {

    public CheckoutSectionGroup(AppCompatActivity activity, long id, String title, String subtitle, ArrayList items) {
        super();

        // Binder order sets section order, so the header stays above the instructions.
        this.addBinder(new FieldTypeHeaderAdapter(this, title, subtitle));
        this.addBinder(new DeliveryInstructionAdapter(this, activity, items));

    }
}
