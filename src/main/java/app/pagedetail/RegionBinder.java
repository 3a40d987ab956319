/*
 * Page section that names a region and its country on a button showing the country's flag, beneath
 * a header. header, region and context are all read in onCreateViewHolder, so all three must be
 * set before the section is created. Clicks on the button go to a ClickHandler built with this
 * binder.
 */
package app.pagedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.elbevik.R;
import com.soltator.views.ViewUtils;

import app.elbevik.ui.ClickHandler;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.ui2.CountryQueries;

public final class RegionBinder extends ExpandableSectionAdapter {
    /**
     * A string resource id, because it is passed to setText(int).
     */
    public int header;
    public Region region;
    public Context context;

    public RegionBinder(final ListBindAdapter pageAdapter) {
        super(pageAdapter);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RegionViewHolder typesViewHolder = (RegionViewHolder) holder;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        RegionViewHolder typesViewHolder = new RegionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.region_binder, parent, false));
        typesViewHolder.header.setText(header);
        // Fills region_country with the region's name and the country name that CountryQueries
        // looks up from the region's country code.
        final String regionCountry = context.getString(R.string.region_country, region.getName(), CountryQueries.getCountryNameByCode(region.getCountry()));
        typesViewHolder.countryButton.setText(regionCountry);
        // MaterialButton.setIcon draws the flag as the button's own icon beside its text.
        typesViewHolder.countryButton.setIcon(ViewUtils.getCountryFlagDrawable(context, region.getCountry()));
        typesViewHolder.countryButton.setOnClickListener(new ClickHandler(this, 10));
        return typesViewHolder;
    }

    public static final class RegionViewHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final MaterialButton countryButton;

        public RegionViewHolder(final View view) {
            super(view);
            header = view.findViewById(R.id.header);
            countryButton = view.findViewById(R.id.name);
        }

    }
}
