/*
 * Supplies a single header row with a title and an optional subtitle for a multi-view-type
 * RecyclerView adapter. Both texts are fixed at construction and written when the row is created,
 * so binding has nothing to do.
 */
package app.checkout.adapters2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.views.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class FieldTypeHeaderAdapter extends DataBinder {
    public final String title;
    public final String subtitle;

    public FieldTypeHeaderAdapter(DataBindAdapter binderContext, String title, String subtitle) {
        super(binderContext);
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public final int getItemCount() {
        // The header section is always exactly one row.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        FieldTypeHeaderViewHolder fieldTypeHeaderViewHolder = new FieldTypeHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.field_type_list_header_item, viewGroup, false));
        // The text is set at creation rather than in bindViewHolder. This works because the values
        // never change and the section holds only this one row.
        fieldTypeHeaderViewHolder.header.setText(this.title);
        String str = this.subtitle;
        // A null or empty subtitle hides its view with GONE, so it takes no space; otherwise the
        // view is made visible and shows the text.
        if (!TextUtils.isEmpty(str)) {
            TextView textView = fieldTypeHeaderViewHolder.subHeader;
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        } else {
            fieldTypeHeaderViewHolder.subHeader.setVisibility(View.GONE);
        }
        return fieldTypeHeaderViewHolder;
    }

    public static final class FieldTypeHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final TextView subHeader;

        public FieldTypeHeaderViewHolder(View view) {
            super(view);
            this.header = (TextView) view.findViewById(R.id.header);
            this.subHeader = (TextView) view.findViewById(R.id.sub_header);
        }
    }
}
