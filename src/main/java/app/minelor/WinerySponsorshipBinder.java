/*
 * Binds a card that shows a winery's image and country flag next to a sponsorship image and
 * extract text. The caller sets winery and sponsorship; a bind does nothing until both are
 * non-null and then leaves the inflated layout as it is. Both images are loaded with Picasso,
 * resized with fit and centerCrop and shaped by different transformations, and a click on the card
 * is handed to SponsorshipClickListener together with this binder and the holder.
 */
package app.minelor;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.adapters.StableIdListAdapter;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;

import model.VintageUtils;

public final class WinerySponsorshipBinder extends ConditionalAdapter {
    public final BaseActivity activity;
    public Winery winery;
    public WinerySponsorshipBackend sponsorship;
    public Vintage vintage;

    public WinerySponsorshipBinder(StableIdListAdapter cardAdapter, BaseActivity activity) {
        super(cardAdapter);
        this.activity = activity;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent, which the list does itself when it shows the
        // holder.
        View itemView = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.winer_sponsorship_item, parent, false);
        return new SponsorshipHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        SponsorshipHolder sponsorshipHolder = (SponsorshipHolder) holder;
        // Both values are required; if either is null the holder keeps what it showed before,
        // including any earlier click listener.
        if (winery != null && sponsorship != null) {
            Uri imageUri = VintageUtils.uriFromWineImage(winery.getWineImage());
            // With no usable image URI no request is made and the winery image view keeps its
            // previous content.
            if (imageUri != null) {
                com.squareup.picasso.RequestCreator requestCreator = Picasso.get().load(imageUri);
                requestCreator.transform(PicassoHelper.transparentBorderedCircleTransformation);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(sponsorshipHolder.wineryImage, null);
            }
            // Stays null when the winery has no local region, and is then passed as null to the
            // flag lookup.
            String country = null;
            if (winery.getLocal_region() != null) {
                country = winery.getLocal_region().getCountry();
            }
            sponsorshipHolder.countryImage.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, country));
            // A missing sponsorship image passes null variations to the URI helper instead of
            // reading a field of a null value.
            Uri sponsorshipImageUri = VintageUtils.uriFromVariations(sponsorship.image != null ? sponsorship.image.variations : null);
            if (sponsorshipImageUri != null) {
                com.squareup.picasso.RequestCreator requestCreator = Picasso.get().load(sponsorshipImageUri);
                // A rounded-corner transformation, unlike the circular one used for the winery
                // image.
                requestCreator.transform(PicassoHelper.transformationCornerRadiusFive);
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(sponsorshipHolder.sponsorshipImage, null);
            }
            sponsorshipHolder.extractText.setText(sponsorship.extract);
            // Sets a new listener on every complete bind, replacing the one from an earlier bind
            // of this holder.
            sponsorshipHolder.itemView.setOnClickListener(new SponsorshipClickListener(this, sponsorshipHolder));
        }
    }

    public static final class SponsorshipHolder extends ViewHolder {
        public final ImageView countryImage;
        public final TextView extractText;
        public final ImageView sponsorshipImage;
        public final ImageView wineryImage;

        /**
         * Looks up the views once per holder so every bind reuses the same references.
         */
        public SponsorshipHolder(View itemView) {
            super(itemView);
            this.wineryImage = (ImageView) itemView.findViewById(R.id.winery_image);
            this.countryImage = (ImageView) itemView.findViewById(R.id.winery_country_image);
            this.sponsorshipImage = (ImageView) itemView.findViewById(R.id.sponsorship_card_image);
            this.extractText = (TextView) itemView.findViewById(R.id.extract);
            TextView readMore = (TextView) itemView.findViewById(R.id.read_more);
        }
    }
}
