/*
 * Box cell that extends the wine cell with a visible wine type label and binds through
 * VintageBinder, as LoadingVintageAdapter needs.
 */
package app.viewmodels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.scan.ui.WineTypeHelper;

import com.soltator.usercorrections.R;

import search.ProfileSearchHelper;

public final class WineTypeViewHolder extends WineViewHolder implements VintageBinder {
    public final TextView wineTypeView;

    public WineTypeViewHolder(ViewGroup parent) {
        super(parent);
        wineTypeView = itemView.findViewById(R.id.wineType);
        // The label is made visible here, so plain WineViewHolder cells keep the visibility set in
        // the shared layout.
        wineTypeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bind(ProfileSearchHelper rating, String query) {
        bindWine(rating);
        // A result without a wine passes a null type id to WineTypeHelper.
        String typeName = WineTypeHelper.getWineTypeName(rating.getWine() != null ? rating.getWine().getType_id() : null, itemView.getContext());
        wineTypeView.setText(typeName);
    }
}
