/*
 * Binds a winery header band into a list row made of an image, a name and a region line, all
 * filled from the band's winery. The image is loaded with Picasso through a shared winery
 * transformation, fitted and center-cropped, with a callback built from this binder. When there is
 * no winery or no usable image address, the hosting FragmentActivity's postponed enter transition
 * is started here directly, so the screen's entry animation is not left postponed waiting for an
 * image that will never load.
 */
package app.detail;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

import adventure.ui.ChapterAdapter;
import app.ui2.CountryQueries;
import app.ui2.SearchSource;
import model.VintageUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public final class WinerySponsorHeaderAdapter extends ContentBinder {

    public WinerySponsorHeaderAdapter(ChapterAdapter parentAdapter, Context context, FragmentManager fragmentManager, SearchSource screenSource) {
        super(parentAdapter, context, fragmentManager, screenSource);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.winery_sponsor_header_binder_item, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        // Assumes the item at this position is a WinerySponsorHeaderBand; any other item type
        // fails this cast with ClassCastException.
        WinerySponsorHeaderBand item = (WinerySponsorHeaderBand) getItem(position);

        Winery winery = item.winery;
        if (winery != null) {
            // A null URI means there is nothing to load, which sends control to the branch that
            // starts the postponed transition instead.
            Uri imageUri = VintageUtils.toImageUri(winery.getWineImage());
            if (imageUri != null) {
                RequestCreator request = Picasso.get().load(imageUri);
                Transformation wineryImageTransformation = PicassoHelper.wineryImageTransformation;
                request.transform(wineryImageTransformation);
                // fit() defers the load until the ImageView has been measured and scales to its
                // size; centerCrop then fills those bounds and trims the overflow.
                request.fit();
                request.centerCrop();
                request.into(headerViewHolder.image, new ImageLoadCallback(this));

            } else if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).supportStartPostponedEnterTransition();
            }

            headerViewHolder.name.setText(item.winery.getName());

            // Region and country stay null unless the winery has a local region; each null is then
            // replaced by an empty string so the formatted text never shows the word null.
            String region = null;
            String country = null;
            if (item.winery.getLocal_region() != null) {
                region = item.winery.getLocal_region().getName();
                country = item.winery.getLocal_region().getCountry();
            }
            if (region == null) {
                region = "";
            }
            if (country == null) {
                country = "";
            }
            // The format receives three arguments in this order: the country code, the region
            // name, and the country name looked up from that code; for a region "Bordeaux" with
            // country "fr", it gets "fr", "Bordeaux" and the lookup's result for "fr".
            String text = context.getResources().getString(R.string.flag_winery_in_region_country, country, region, CountryQueries.getCountryNameByCode(country));
            headerViewHolder.region.setText(text);
        } else if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).supportStartPostponedEnterTransition();
        }
    }

    /**
     * Holds the three views of one header row, found once when the row is created so each bind can
     * use them without searching the view tree again.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView name;
        public final SpannableTextView region;

        public HeaderViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.winery_image);
            name = v.findViewById(R.id.winery_name);
            region = v.findViewById(R.id.flag_region_country);
        }
    }
}
