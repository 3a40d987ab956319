/*
 * Binds one search result row in the list layout: the wine name run through
 * TextUtils.addFilterBolding with the query or highlight terms, the winery, a wine type label, a
 * region and country line with a flag, and a Picasso-loaded thumbnail. bind builds the place text
 * from whichever of region name and country code are present and hides that line when there is no
 * country code. Missing wine or winery falls back to empty text, so a recycled row never keeps
 * values from a previous result.
 */
package app.viewmodels;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.locale.LocaleProvider;
import app.scan.ui.WineTypeHelper;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.usercorrections.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import search.ProfileSearchHelper;

import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SearchVintageViewHolder extends BaseWineViewHolder implements VintageBinder {
    public final ImageView wineImage;
    public final TextView wineName;
    public final TextView wineryName;
    public final TextView wineTypeText;
    public final TextView regionCountry;

    public SearchVintageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_vintage_results, parent, false));
        wineImage = itemView.findViewById(R.id.wineimage);
        wineName = itemView.findViewById(R.id.winename_textView);
        wineryName = itemView.findViewById(R.id.wineryname_textView);
        wineTypeText = itemView.findViewById(R.id.txt_red);
        regionCountry = itemView.findViewById(R.id.region_country);
    }

    @Override
    public void bind(ProfileSearchHelper rating, String query) {
        // Region alone, "Region, Country" when both exist, or the country alone; the country name
        // is the code shown in the app locale, e.g. region "Rioja" with code "ES" in an English
        // locale gives "Rioja, Spain".
        String regionTitle = null;
        Wine w = rating.getWine();
        if (!TextUtils.isEmpty(rating.getRegionName())) {
            regionTitle = rating.getRegionName();
            if (!TextUtils.isEmpty(rating.getCountryCode())) {

                regionTitle = com.mixpanel.android.mpmetrics.SharedHelpers.startBuilder(regionTitle,", ").append(new Locale("",rating.getCountryCode())
                        .getDisplayCountry(LocaleProvider.getInstance().getLocale())).toString();
            }
        } else if (!TextUtils.isEmpty(rating.getCountryCode())) {
            regionTitle = new Locale("",rating.getCountryCode()).getDisplayCountry(LocaleProvider.getInstance().getLocale());
        }
        TextView countryRegionText = regionCountry;
        // The line is shown only when a country code exists, so a region without one stays hidden;
        // INVISIBLE keeps the line's space in the row.
        if (!TextUtils.isEmpty(rating.getCountryCode())) {
            countryRegionText.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getCountryFlagDrawable(itemView.getContext(), rating.getCountryCode()), null, null, null);
            countryRegionText.setVisibility(View.VISIBLE);
            countryRegionText.setText(regionTitle);
        } else {
            countryRegionText.setVisibility(View.INVISIBLE);
        }
        // A missing wine clears the type label; the name is handled further down.
        if (w != null) {
            wineName.setText(w.getName());
            String wineTypeString = WineTypeHelper.getWineTypeName(w.getType_id(), itemView.getContext());
            wineTypeText.setText(wineTypeString);
        } else {
            wineTypeText.setText("");
        }
        // Empty text for a missing winery so a recycled row does not show the previous one.
        if (!TextUtils.isEmpty(rating.getWineryName())) {
            wineryName.setText(rating.getWineryName());
        } else {
            wineryName.setText("");
        }

        // Clears the name for a missing wine so a recycled row does not keep an old name.
        if (w != null) {
            wineName.setText(w.getName());
        } else {
            wineName.setText("");
        }

        // With no image URI a pending load is cancelled and the placeholder set directly, so a
        // recycled row does not keep or later get the previous image.
        if (rating.getImageUri() != null) {
            // The image is fitted and center-cropped to the view with rounded corners, and the
            // thumbnail placeholder shows while loading and on failure.
            RequestCreator p = Picasso.get().load(rating.getImageUri());
            p.fit();
            p.centerCrop();
            p.placeholder(R.drawable.thumbnail_placeholder);
            p.error(R.drawable.thumbnail_placeholder);
            p.transform(PicassoHelper.transformationCornerRadiusFive);
            p.into(wineImage, null);
        } else {
            Picasso.get().cancelRequest(wineImage);
            wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        }
        // Bolding runs when there is a query or there are highlight terms; otherwise the plain
        // name set above stays.
        if (!TextUtils.isEmpty(query) || (rating.getHighlightTerms() != null && !rating.getHighlightTerms().isEmpty())) {
            String[] splitedQueryArray;
            // The result's own highlight terms win over the query; without them the query "red
            // blend" splits into "red" and "blend".
            if (rating.getHighlightTerms() != null && !rating.getHighlightTerms().isEmpty()) {
                splitedQueryArray = rating.getHighlightTerms().toArray(new String[rating.getHighlightTerms().size()]);
            } else {
                splitedQueryArray = query.split(" ");
            }
            // A missing wine or name passes an empty string, leaving the name blank.
            String fullName = "";
            if (w != null && w.getName() != null) {
                fullName = w.getName();
            }
            wineName.setText(com.soltator.views.TextUtils.addFilterBolding(wineName.getContext(), fullName, splitedQueryArray, false));
        }
    }
}
