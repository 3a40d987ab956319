/*
 * Lists the selectable values for one form field as a section of a multi-view-type RecyclerView
 * adapter, with one row per map in rows. Each map entry drives a row: the value is shown as text,
 * and when fieldKey is "country" the entry's key also picks a flag image. A row with a key equal
 * to highlightKey gets a darker background than the others.
 */
package app.checkout.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.SwitchClickListener;

import com.soltator.views.R;
import com.soltator.views.ViewUtils;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

public final class FieldTypeAdapter extends DataBinder {
    public final FragmentActivity activity;
    public final String fieldKey;
    public final String highlightKey;
    public final DataBindAdapter listener;
    /**
     * Not final, so the list can be replaced after construction; a null list gives an empty
     * section.
     */
    public List<Map<String, String>> rows;

    public FieldTypeAdapter(DataBindAdapter binderContext, FragmentActivity fragmentActivity, String fieldKey, List<Map<String, String>> list, String highlightKey) {
        super(binderContext);
        listener = binderContext;
        activity = fragmentActivity;
        this.fieldKey = fieldKey;
        rows = list;
        this.highlightKey = highlightKey;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FieldTypeViewHolder fieldTypeViewHolder = (FieldTypeViewHolder) viewHolder;
        Map<String, String> map = rows.get(position);
        View view = fieldTypeViewHolder.itemView;
        // The background is reset first because row views are recycled; without the reset, a row
        // that was highlighted earlier would stay highlighted.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.glass_bright));
        // Every entry writes to the same views, so with two entries the label from the last entry
        // iterated is the one shown, while the highlight applies if any key matches. An empty map
        // leaves the flag and text as the recycled view last had them.
        for (String key : map.keySet()) {
            if ("country".equals(fieldKey)) {
                ImageView imageView = fieldTypeViewHolder.flag;
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, key));
            } else {
                fieldTypeViewHolder.flag.setVisibility(View.GONE);
            }
            String label = map.get(key);
            fieldTypeViewHolder.value.setText(label);
            // A null highlightKey matches no key, so no row is highlighted.
            if (key.equals(highlightKey)) {
                View view2 = fieldTypeViewHolder.itemView;
                view2.setBackgroundColor(ContextCompat.getColor(view2.getContext(), R.color.glass_backdrop));
            }
        }
    }

    @Override
    public final int getItemCount() {
        List<Map<String, String>> list = rows;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        RecyclerView.ViewHolder fieldTypeViewHolder = new FieldTypeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.field_type_list_item, viewGroup, false));
        // The click listener is attached once per created row, from code 18, this binder and the
        // holder, so binding does not need to set it again.
        fieldTypeViewHolder.itemView.setOnClickListener(new SwitchClickListener(18, this, fieldTypeViewHolder));
        return fieldTypeViewHolder;
    }

    public static final class FieldTypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView value;

        public FieldTypeViewHolder(View view) {
            super(view);
            this.flag = (ImageView) view.findViewById(R.id.image_view);
            this.value = (TextView) view.findViewById(R.id.value);
        }
    }
}
