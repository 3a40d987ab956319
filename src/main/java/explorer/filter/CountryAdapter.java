/*
 * Renders a section of country header rows inside a multi-view-type adapter. Each row shows the
 * country's flag and a caption built from a string resource with the country name in capitals. The
 * countries list starts empty and is filled by whoever owns this binder, and the section's row
 * count follows its size.
 */
package explorer.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Country;
import com.soltator.views.ViewUtils;
import com.soltator.wineexplorer.R;

import java.util.ArrayList;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class CountryAdapter extends DataBinder {
    /**
     * List order is display order: position n binds countries.get(n).
     */
    public final ArrayList<Country> countries;

    public CountryAdapter(DataBindAdapter binderContext) {
        super(binderContext);
        this.countries = new ArrayList<>();
    }

    public final int getItemCount() {
        return this.countries.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CountryViewHolder(viewGroup);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder countryViewHolder = (CountryViewHolder) viewHolder;
        Country           country           = this.countries.get(position);
        countryViewHolder.flagView.setImageDrawable(ViewUtils.getCountryFlagDrawable(
            countryViewHolder.itemView.getContext(),
            country.getCode()
        ));
        // The string resource is used as a format pattern with the name as its argument.
        // toUpperCase() without a locale uses the device default locale, so letter casing can
        // change with the device language.
        countryViewHolder.nameView.setText(String.format(countryViewHolder.itemView.getContext().getString(R.string.styles_from_country)
                                                                                 .toString(), country.getName().toUpperCase()));
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flagView;
        public final TextView  nameView;


        public CountryViewHolder(ViewGroup viewGroup) {
            // attachToRoot is false so that RecyclerView attaches the row itself.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_country, viewGroup, false));
            this.flagView = this.itemView.findViewById(R.id.icon);
            this.nameView = this.itemView.findViewById(R.id.name);
        }
    }
}
