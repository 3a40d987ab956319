/*
 * Shows each country as a row with its flag, name, a selection marker and a dimmed look, and
 * leaves every selection rule to a CountryListener. Rows are inflated into TorneVexViewHolder, and
 * each bind attaches a new CountryClickListener. That listener asks the same CountryListener
 * whether to toggle, then rebinds the row, so the bind step always redraws from the listener's
 * current answers.
 */
package app.melraro.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;
import com.soltator.wineexplorer.fragments.CountryFragment;

import java.util.ArrayList;
import java.util.List;

import tornevex.TorneVexViewHolder;
import android.view.View;

public final class CountryAdapter extends RecyclerView.Adapter {
    /**
     * The list is stored as passed and is not copied, so any outside change to it must be followed
     * by a matching notify call before the next layout pass.
     */
    public final List<Country> countries;
    public final CountryListener listener;

    /**
     * While binding, the adapter reads only isCountrySelected and isCountryDisabled; the click
     * listener calls isCountryDisabled and toggleCountry.
     */
    public interface CountryListener {
        ArrayList<Country> getCountries(CountryFragment.ListType countryFilter);

        boolean isCountryDisabled(Country country);

        boolean isCountrySelected(Country country);

        void toggleCountry(Country country);
    }

    public CountryAdapter(ArrayList<Country> list, CountryListener countryListener) {
        this.countries = list;
        this.listener = countryListener;
    }

    @Override
    public final int getItemCount() {
        return this.countries.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TorneVexViewHolder torneVexViewHolder = (TorneVexViewHolder) viewHolder;
        Country country = (Country) this.countries.get(position);
        // A new listener is made on each bind and captures this row's country, so a recycled
        // holder never acts on the country it showed before.
        torneVexViewHolder.itemView.setOnClickListener(new CountryClickListener(this, country, torneVexViewHolder));
        torneVexViewHolder.icon.setImageDrawable(ViewUtils.getCountryFlagDrawable(torneVexViewHolder.itemView.getContext(), country.getCode()));
        torneVexViewHolder.name.setText(country.getName());
        if (this.listener.isCountrySelected(country)) {
            // Both branches are needed because a recycled holder keeps the previous row's
            // visibility.
            torneVexViewHolder.selection.setVisibility(View.VISIBLE);
        } else {
            torneVexViewHolder.selection.setVisibility(View.GONE);
        }
        // Disabled rows stay clickable but are drawn at half opacity, and the else branch restores
        // full opacity on recycled holders.
        if (this.listener.isCountryDisabled(country)) {
            torneVexViewHolder.itemView.setAlpha(0.5f);
        } else {
            torneVexViewHolder.itemView.setAlpha(1.0f);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent
        // still supplies the layout params.
        return new TorneVexViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_binder_item, viewGroup, false));
    }
}
