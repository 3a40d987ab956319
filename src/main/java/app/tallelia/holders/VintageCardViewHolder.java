/*
 * Holds one merchant offer card. It inflates the card layout and prepares one rounded corner image
 * transform. It also caches every view that binding code fills: buy button, price messages,
 * seller, location, merchant description, price agent views, percentage badge and alternate
 * vintage row.
 */
package app.tallelia.holders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.FancyPriceView;

import util.DensityUtils;
import app.image.CornerRadiusParams;
import app.image.CornerRadiusTransform;
import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class VintageCardViewHolder extends RecyclerView.ViewHolder {

    public final CornerRadiusTransform imageLoader;

    public final View cartContainer;
    public final View priceAgentContainer;
    public final ImageView blueArrow;
    public final TextView nowPercentageLower;
    public final ImageView merchantLogo;
    public final FancyPriceView buyButton;
    public final TextView alternateVintage;
    public final TextView priceMessage;
    public final TextView soldBy;
    public final View locationContainer;
    public final TextView location;
    public final TextView merchantDescription;
    public final View alternateVintageContainer;
    public final ImageView percentageBadge;
    public final TextView soltatorPriceAgent;
    public final View grapevineBright;

    public VintageCardViewHolder(ViewGroup parent, Wine wine){

        super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.buying_option_vc_item, parent, false));

        // Transform settings are a corner radius of 5, a backdrop from the glass_backdrop color
        // resource, and a stroke 1 dp wide converted to pixels for the screen density.
        CornerRadiusParams cornerRadiusParams = new CornerRadiusParams();

        cornerRadiusParams.setRadius(5.0F);
        // The item view's context resolves the color resource so it follows the current theme.
        Context glassBackdrop = itemView.getContext();
        cornerRadiusParams.setBackdropColor(ContextCompat.getColor(glassBackdrop, R.color.glass_backdrop));
        cornerRadiusParams.strokeWidth = DensityUtils.dpToPx(1.0F);

        // Created once per holder, so every bind of a recycled card reuses the same transform.
        this.imageLoader = new CornerRadiusTransform(cornerRadiusParams);
        this.cartContainer         = itemView.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);
        this.priceAgentContainer   = itemView.findViewById(R.id.price_agent_container);
        this.blueArrow             = (ImageView) itemView.findViewById(R.id.blue_arrow);
        this.nowPercentageLower    = (TextView)  itemView.findViewById(R.id.now_percentage_lower);
        this.merchantLogo          = (ImageView) itemView.findViewById(R.id.merchant_logo);
        // vc_buy_button must be a FancyPriceView in the layout, or this cast throws when the
        // holder is built.
        this.buyButton             = (FancyPriceView) itemView.findViewById(R.id.vc_buy_button);
        this.alternateVintage      = (TextView) itemView.findViewById(R.id.vc_alternate_vintage);
        this.priceMessage          = (TextView) itemView.findViewById(R.id.vc_price_message);
        this.soldBy                = (TextView) itemView.findViewById(R.id.vc_sold_by);
        this.locationContainer     = itemView.findViewById(R.id.vc_location_container);
        this.location              = (TextView) itemView.findViewById(R.id.vc_location);
        this.merchantDescription   = (TextView) itemView.findViewById(R.id.vc_merchant_description);
        TextView cartWineCount     = (TextView) itemView.findViewById(R.id.cart_wine_count);
        // The alternate vintage container is kept separately from its text so binding code can
        // show or hide the whole group.
        this.alternateVintageContainer   = itemView.findViewById(R.id.alternate_vintage_price_message_container);
        this.percentageBadge       = (ImageView) itemView.findViewById(R.id.percentage_badge);
        this.soltatorPriceAgent      = (TextView) itemView.findViewById(R.id.soltator_price_agent);
        this.grapevineBright       = itemView.findViewById(R.id.grapevine_bright);
    }
}
