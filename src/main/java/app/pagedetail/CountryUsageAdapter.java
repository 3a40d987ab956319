/*
 * Lists countries, one row each, showing the country's name in the app's language with its flag
 * beside it and its percentage. MostlyPlantedBinder creates it with the context and list it was
 * given. RecyclerView asks getItemCount for the row count, then calls onCreateViewHolder and
 * onBindViewHolder to fill each row from the list entry at that position.
 */
package app.pagedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleProvider;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.TopCountriesOfUse;
import com.soltator.views.ViewUtils;

import java.util.List;
import java.util.Locale;

public final class CountryUsageAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Held by reference as given. A null list counts as empty in getItemCount, so no row is ever
     * bound from it.
     */
    public final List<TopCountriesOfUse> countries;

    public CountryUsageAdapter(final Context context, final List<TopCountriesOfUse> countries) {
        this.context = context;
        this.countries = countries;
    }

    @Override
    public final int getItemCount() {
        return countries != null ? countries.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder countryHolder = (CountryViewHolder) holder;
        final TopCountriesOfUse country = countries.get(position);

        // The country is named in the app's locale; only the country code in this Locale decides
        // which country is named.
        Locale locale = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), country.country);
        String countryName = locale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
        countryHolder.countryName.setText(countryName);
        Drawable drawable = ViewUtils.getCountryFlagDrawable(context, country.country);
        // Puts the flag to the left of the country name at its own intrinsic size, with nothing on
        // the other three sides.
        countryHolder.countryName.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);

        // The int cast drops any fraction of percent, so a value of 42.9 is formatted through
        // x_percent as 42.
        countryHolder.percentage.setText(context.getString(R.string.x_percent, (int)country.percent));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from mostly_planted_item_binder without being attached, because
        // RecyclerView attaches each row itself.
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mostly_planted_item_binder, parent, false));
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final TextView countryName;
        public final TextView percentage;

        public CountryViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.country);
            percentage = itemView.findViewById(R.id.percentage);
        }
    }

}
