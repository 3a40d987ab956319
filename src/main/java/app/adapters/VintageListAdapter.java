/*
 * Fills a list of vintages to choose from: each row shows the wine image, winery, wine name, wine
 * type and a region-and-country line with a flag. Rows are recycled through a ViewHolder stored in
 * the view's tag, so every bind overwrites each field it uses. Data comes from the vintage's local
 * wine and that wine's region and winery, and any of these may be null. The image loads with
 * Picasso, or any pending load is cancelled when the vintage has no image URI.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.WineListForChangeWine;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Locale;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

import model.VintageUtils;

import app.locale.LocaleProvider;
import app.scan.ui.WineTypeHelper;

public final class VintageListAdapter extends ArrayAdapter<Vintage> {
    public final String logTag = VintageListAdapter.class.getSimpleName();

    public final LayoutInflater inflater;
    /**
     * Same layout as the one passed to the superclass; getView inflates it itself.
     */
    public final int layoutResId;

    public static final class ViewHolder {
        public ImageView wineImage;
        public TextView wineryText;
        public TextView nameText;
        public TextView typeText;
        public TextView countryText;
    }

    public VintageListAdapter(WineListForChangeWine context, ArrayList<Vintage> vintages) {
        super(context, R.layout.changewinelist_item, vintages);
        layoutResId = R.layout.changewinelist_item;
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it carries a holder in its tag; otherwise a new row
        // is inflated and its views are looked up once and tagged.
        if (convertView != null && convertView.getTag() != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder = new ViewHolder();
            holder.wineImage = (ImageView) convertView.findViewById(R.id.wineimage);
            holder.nameText = (TextView) convertView.findViewById(R.id.winename_textView);
            holder.wineryText = (TextView) convertView.findViewById(R.id.wineryname_textView);
            holder.typeText = (TextView) convertView.findViewById(R.id.txt_red);
            holder.countryText = (TextView) convertView.findViewById(R.id.region_country);
            convertView.setTag(holder);
        }
        Vintage vintage = getItem(position);
        Wine wine = vintage.getLocal_wine();
        vintage.getWineImage();
        Region region = null;
        if (wine != null) {
            region = wine.getLocal_region();
        }
        // Country is the region's country code; it stays null when the wine or region is missing.
        String country = region != null ? region.getCountry() : null;
        String wine_desc = null;
        // With a region name the line reads the region name joined with the country's display name
        // in the app locale; with only a country it is just that display name; with neither it
        // stays null.
        if (region != null && !TextUtils.isEmpty(region.getName())) {
            wine_desc = region.getName();
            if (!TextUtils.isEmpty(country)) {
                // A Locale with an empty language and the country code turns the code into a
                // country name shown in the app's locale.
                Locale countryLocale = new Locale("", country);
                String localizedCountry = countryLocale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
                wine_desc = com.mixpanel.android.mpmetrics.SharedHelpers.startBuilder(wine_desc, ", ").append(localizedCountry).toString();
            }
        } else if (!TextUtils.isEmpty(country)) {
            Locale countryLocale = new Locale("", country);
            wine_desc = countryLocale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
        }
        // The flag and text are set only when a country code exists; otherwise the drawable and
        // text are cleared.
        if (holder.countryText != null && !TextUtils.isEmpty(country)) {
            holder.countryText.setCompoundDrawablesWithIntrinsicBounds(
                    ViewUtils.getCountryFlagDrawable(getContext(), country), null, null, null);
            holder.countryText.setVisibility(View.VISIBLE);
            holder.countryText.setText(wine_desc);
        } else if (holder.countryText != null) {
            holder.countryText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.countryText.setText("");
        }
        // Type text is cleared when there is no wine; the name is set again further down in both
        // cases.
        if (wine != null) {
            holder.nameText.setText(vintage.getLocal_wine().getName());
            holder.typeText.setText(WineTypeHelper.getWineTypeName(
                    vintage.getLocal_wine().getType_id(), CoreApplication.instance));
        } else {
            holder.typeText.setText("");
        }
        String url = "";
        if (!TextUtils.isEmpty(url)) {
            throw null;
        } else {
            // Winery name comes through the vintage's local wine. A missing wine makes this chain
            // throw, and the exception is logged and the winery text cleared.
            try {
                if (vintage.getLocal_wine().getLocal_winery() != null)
                    url = vintage.getLocal_wine().getLocal_winery().getName();
                else
                    url = "";
            } catch (Exception e) {
                Log.e(logTag, "Exception: ", e);
                url = "";
            }
            if (!TextUtils.isEmpty(url)) {
                holder.wineryText.setText(url);
            } else {
                holder.wineryText.setText(null);
            }
        }

        if (!TextUtils.isEmpty(null)) {
            throw null;
        }
        // Sets the name again from the same wine, or clears it when there is none.
        if (wine != null) {
            holder.nameText.setText(wine.getName());
        } else
            holder.nameText.setText("");

        // The image URI comes from VintageUtils; a placeholder shows while it loads, and fit with
        // centerCrop sizes it to the view.
        final Uri imageUri = VintageUtils.getImageUri(vintage);
        if (imageUri != null) {
            final com.squareup.picasso.RequestCreator creator = Picasso.get().load(imageUri);
            creator.placeholder(R.drawable.thumbnail_placeholder);
            creator.fit();
            creator.centerCrop();
            creator.into(holder.wineImage, null);
        } else {
            // Cancelling stops an earlier load from finishing into a recycled row that now has no
            // image.
            Picasso.get().cancelRequest(holder.wineImage);
            holder.wineImage.setImageDrawable(null);
        }

        return convertView;
    }
}
