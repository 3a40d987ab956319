/*
 * Handles a tap on a country row. An enabled country is toggled through the adapter's listener and
 * its row is redrawn. A disabled country is left unchanged, and a FilterSectionEvent is posted on
 * the default EventBus instead.
 */
package app.melraro.ui;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Country;

import org.greenrobot.eventbus.EventBus;
import filterevents.FilterSectionEvent;
import on.FilterCategory;
import tornevex.TorneVexViewHolder;

public final class CountryClickListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final Country country;
    public final TorneVexViewHolder holder;

    public CountryClickListener(CountryAdapter countryAdapter, Country country, TorneVexViewHolder torneVexViewHolder) {
        this.adapter = countryAdapter;
        this.country = country;
        this.holder = torneVexViewHolder;
    }

    @Override
    public final void onClick(View view) {
        if (!this.adapter.listener.isCountryDisabled(this.country)) {
            this.adapter.listener.toggleCountry(this.country);
            // getAdapterPosition is read at click time rather than stored at bind time, so the row
            // that is redrawn is where the holder sits now.
            this.adapter.notifyItemChanged(this.holder.getAdapterPosition());
            return;
        }
        // The event carries COUNTRIES, this row's position and TYPES; whatever handles it lives
        // outside this adapter.
        EventBus.getDefault().post(new FilterSectionEvent(FilterCategory.COUNTRIES, this.holder.getAdapterPosition(), FilterCategory.TYPES));
    }
}
