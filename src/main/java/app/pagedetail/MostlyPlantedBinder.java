/*
 * Page section showing a header and a nested list of the countries with the most use, through
 * CountryUsageAdapter. The countries and context fields are read only when onCreateViewHolder
 * builds the section, so both must be set before then.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.restmanager.jsonModels.TopCountriesOfUse;

import java.util.List;

public final class MostlyPlantedBinder extends ExpandableSectionAdapter {
    /**
     * Handed to the nested adapter by reference at creation, so assigning a new list to this field
     * afterwards does not reach an adapter that was already built.
     */
    public List<TopCountriesOfUse> countries;
    public Context context;

    public MostlyPlantedBinder(final PageDetailBaseActivity.PageAdapter pageAdapter) {
        super(pageAdapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountriesViewHolder viewHolder = (CountriesViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        CountriesViewHolder viewHolder = new CountriesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_planted_binder, parent, false));
        viewHolder.header.setText(R.string.mostly_planted);
        // The nested adapter uses this context on every row to load flags and to format the
        // percentage text.
        CountryUsageAdapter countryUsageAdapter = new CountryUsageAdapter(context, countries);
        viewHolder.recyclerView.setAdapter(countryUsageAdapter);
        return viewHolder;
    }

    public static final class CountriesViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final RecyclerView recyclerView;

        public CountriesViewHolder(final View view) {
            super(view);
            header = view.findViewById(R.id.header);
            recyclerView = view.findViewById(R.id.recycler_view);
        }

    }
}
