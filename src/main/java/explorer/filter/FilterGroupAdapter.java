/*
 * Supplies the "show all" rows as a section of a multi-view-type adapter. Each row gets a
 * ShowAllClickListener for its country. That listener removes the country from truncatedCountries
 * and reaches this adapter and its parent through the holder's outer field, so the list is shared
 * state that shrinks on each tap.
 */
package explorer.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.wineexplorer.R;

import java.util.ArrayList;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * One "show all" row per country in truncatedCountries. Tapping a row expands that country.
 */
public final class FilterGroupAdapter extends DataBinder {

    /**
     * Row n shows truncatedCountries.get(n). An entry is removed when its country expands, so the
     * section loses one row per tap.
     */
    public final ArrayList<String> truncatedCountries;
    public final GroupExpandListener listener;

    /**
     * binderContext is the WineStyleListAdapter whose countries these rows expand.
     */
    public FilterGroupAdapter(DataBindAdapter binderContext, GroupExpandListener context) {
        super(binderContext);
        this.truncatedCountries = new ArrayList<>();
        this.listener = context;
    }

    @Override public int getItemCount() {
        return this.truncatedCountries.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ShowAllViewHolder(viewGroup);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShowAllViewHolder showAllViewHolder = (ShowAllViewHolder) viewHolder;
        String            countryName       = this.truncatedCountries.get(position);
        // The listener is replaced on each bind, so a recycled row expands the country now at its
        // position. Nothing else is bound to the row here.
        showAllViewHolder.itemView.setOnClickListener(new ShowAllClickListener(showAllViewHolder, countryName));
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    final public class ShowAllViewHolder extends RecyclerView.ViewHolder {
        // the enclosing adapter, reached from the row's click listener
        final FilterGroupAdapter outer = FilterGroupAdapter.this;

        public ShowAllViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.show_all_filter, viewGroup, false));
        }
    }

    public interface GroupExpandListener {
    }
}
