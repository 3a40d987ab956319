/*
 * Supplies a section of header rows inside a multi-view-type adapter, one row per entry in
 * headers, each showing one text.
 */
package explorer.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wineexplorer.R;

import java.util.ArrayList;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class YearHeaderAdapter extends DataBinder {

    public final ArrayList<Integer> headers;

    public YearHeaderAdapter(DataBindAdapter binderContext) {
        super(binderContext);
        this.headers = new ArrayList<>();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new YearHeaderViewHolder(viewGroup);
    }

    /**
     * The Integer unboxes to int, so TextView.setText(int) treats it as a string resource id
     * rather than a number to print. Each entry must therefore be a valid string resource id.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((YearHeaderViewHolder) viewHolder).titleView.setText(this.headers.get(position));
    }

    public final int getItemCount() {
        ArrayList arrayList = this.headers;
        // An empty list gives no rows, and a null list also gives 0 instead of throwing.
        return arrayList != null ? arrayList.size() : 0;
    }

    public static final class YearHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;


        public YearHeaderViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_explorer_header, viewGroup, false));
            this.titleView = this.itemView.findViewById(R.id.text);
        }
    }
}
