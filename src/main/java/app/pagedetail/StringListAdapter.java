/*
 * Shows a list of strings as single text rows inflated from common_item_binder;
 * TextListSectionAdapter uses it as its nested list.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;

import java.util.List;

public final class StringListAdapter extends RecyclerView.Adapter {
    public final List<String> items;

    public StringListAdapter(List items) {
        this.items = items;
    }

    @Override public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return items != null ? items.size() : 0;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((NameViewHolder) holder).nameView.setText(items.get(position));
    }

    @NonNull
    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new NameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_binder, parent, false));
    }

    public static final class NameViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
