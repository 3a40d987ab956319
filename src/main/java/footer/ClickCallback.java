package footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import soltator.web.app.R;

/**
 * The "Show all" row under a section that lists only its first entries; a tap runs the listener.
 * Once hidden it takes no row.
 */
public final class ClickCallback extends DataBinder<RecyclerView.ViewHolder> {

    /** Runs when the row is tapped. */
    public View.OnClickListener listener;
    /** Whether the row shows. */
    public boolean visible = true;

    public ClickCallback(ListBindAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_show_all_footer, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is read at tap time, so one set after binding still runs.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }
}
