/*
 * Assembles a list adapter for a set of reasons: an optional header binder followed by the reasons
 * list binder.
 */
package app.orders;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.jsonModels.IxdaTixReason;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import app.clubs.binders.ReasonListAdapter;

import app.checkout.adapters2.FieldTypeHeaderAdapter;

import java.util.List;

public final class IxdaTixReasonsSection extends ListBindAdapter {

    public interface ReasonListener {
    }

    public IxdaTixReasonsSection(AppCompatActivity activity, String title, String text, List<IxdaTixReason> reasons, ReasonListener listener, boolean allowTabletLayout, boolean edgeThrough) {
        // Null or empty reasons add no binders at all, so no header shows either, even when a
        // title is given.
        if (reasons != null && !reasons.isEmpty()) {
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title)) {
                // Skipped when title is null or empty; text is passed through unchecked.
                addBinder(new FieldTypeHeaderAdapter(this, title, text));
            }
            addBinder(new ReasonListAdapter(this, activity, reasons, listener, allowTabletLayout, edgeThrough));
        }
    }
}
