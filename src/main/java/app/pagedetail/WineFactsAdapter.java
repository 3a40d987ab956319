/*
 * Lists style facts, one text row per fact, for the facts list in the header section. Each row
 * shows the text from getFact, and a null list gives zero rows.
 */
package app.pagedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.elbevik.R;

import java.util.List;

public final class WineFactsAdapter extends RecyclerView.Adapter {
    public final List<WineStyleFacts> facts;

    /**
     * Callers pass a list of WineStyleFacts. The raw List parameter is stored as it is, and each
     * element is read back as WineStyleFacts when its row is bound.
     */
    public WineFactsAdapter(final List facts) {
        this.facts = facts;
    }

    @Override
    public final int getItemCount() {
        return facts != null ? facts.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FactViewHolder factViewHolder = (FactViewHolder) holder;
        final WineStyleFacts factModel = facts.get(position);
        factViewHolder.factName.setText(factModel.getFact());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates interesting_fact_item, and the fact text goes into its name view.
        return new FactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interesting_fact_item, parent, false));
    }

    public static final class FactViewHolder extends RecyclerView.ViewHolder {
        public final TextView factName;

        public FactViewHolder(View itemView) {
            super(itemView);
            factName = itemView.findViewById(R.id.name);
        }
    }
}
