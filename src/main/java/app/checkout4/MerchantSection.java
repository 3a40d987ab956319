/*
 * Fills the merchant block of the checkout screen from a cart. The constructor finds the child
 * views once. bind first puts the logo, the name and the three links back to their empty state,
 * then shows the logo, name, country, impressum and terms links and the producer-address link from
 * cartBackend.merchant and the cart items. Tapping the address link opens a dialog that
 * showProducerAndImporterAddresses builds from the same items.
 */
package app.checkout4;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.restmanager.vivinomodels.PriceBackend;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import app.ui2.CountryQueries;
import model.MerchantUtils;

public final class MerchantSection {

    public final TextView merchantImpressum;
    public final TextView merchantTerms;
    public final TextView merchantCountry;

    public final View view;
    public final Context context;
    public final CartBackend cartBackend;
    public final ImageView merchantLogo;
    public final TextView merchantName;
    public final TextView producerAddresses;

    /**
     * All views are looked up inside view, which must contain every id used here.
     */
    public MerchantSection(Context context, CartBackend cartBackend, View view) {
        this.context = context;
        this.cartBackend = cartBackend;
        this.view = view;
        merchantLogo = (ImageView) view.findViewById(com.soltator.checkout.R.id.merchant_logo);
        merchantName = (TextView) view.findViewById(com.soltator.checkout.R.id.merchant_name);
        merchantCountry = (TextView) view.findViewById(com.soltator.checkout.R.id.merchant_country);
        merchantImpressum = (TextView)view.findViewById(com.soltator.checkout.R.id.merchant_impressum);
        merchantTerms = (TextView)view.findViewById(com.soltator.checkout.R.id.merchant_terms_and_conditions);
        producerAddresses = (TextView)view.findViewById(com.soltator.checkout.R.id.producer_and_importer_addresses);
    }

    public void bind(){

        // Resetting first keeps a rebind from showing the previous merchant's logo, name or links.
        merchantLogo.setImageResource(com.soltator.checkout.R.drawable.thumbnail_placeholder_square);
        merchantName.setText(null);
        merchantImpressum.setVisibility(View.GONE);
        merchantTerms.setVisibility(View.GONE);
        producerAddresses.setVisibility(View.GONE);

        // A missing or hidden merchant hides the whole section.
        if (cartBackend.merchant != null && !cartBackend.merchant.hidden) {
            view.setVisibility(View.VISIBLE);

            // The logo is only loaded when a medium_square url exists; otherwise the placeholder
            // set above stays.
            if (cartBackend.merchant.image != null && cartBackend.merchant.image.variations != null && cartBackend.merchant.image.variations.medium_square != null) {
                // Load the merchant logo from the medium_square url with the profile image transformation
                RequestCreator request = Picasso.get().load(cartBackend.merchant.image.variations.medium_square);
                // The placeholder is also the error image, so a failed load looks the same as no
                // logo.
                request.placeholder(com.soltator.checkout.R.drawable.thumbnail_placeholder_square);
                request.error(com.soltator.checkout.R.drawable.thumbnail_placeholder_square);
                request.noFade();
                // fit with centerCrop scales the image to fill the view's size before the profile
                // transformation runs.
                request.fit();
                request.centerCrop();
                Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
                request.transform(profileImageTransformation);
                request.into(merchantLogo, null);
            }

            if (!TextUtils.isEmpty(cartBackend.merchant.getName())) {
                merchantName.setText(cartBackend.merchant.getName());
            }


            if (cartBackend.merchant.impressum_url != null) {
                merchantImpressum.setVisibility(View.VISIBLE);
                merchantImpressum.setOnClickListener(v ->  CheckoutUIHelper.openInternalWebBrowser(context,cartBackend.merchant.impressum_url, context.getString(com.soltator.checkout.R.string.sellers_impressum),true));
            }

            if (cartBackend.merchant.tos_url != null) {
                merchantTerms.setVisibility(View.VISIBLE);
                merchantTerms.setOnClickListener(v -> CheckoutUIHelper.openInternalWebBrowser(context,cartBackend.merchant.tos_url, context.getString(com.soltator.checkout.R.string.sellers_terms),true));
            }
            // The country line shows the country's name with its flag drawn at the left, and only
            // when a code exists and MerchantUtils allows it.
            if (cartBackend.merchant.getCountry() != null && MerchantUtils.shouldShowCountry(cartBackend.merchant)) {
                String countryName = CountryQueries.getCountryNameByCode(cartBackend.merchant.getCountry());
                merchantCountry.setText(countryName);
                String countryIsoCode = cartBackend.merchant.getCountry();
                merchantCountry.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(this.context,countryIsoCode), null, null, null);
            }
            // The link appears if any item's price has an importer or producer address; the scan
            // stops at the first such item.
            ArrayList<CartItemBackend> items = cartBackend.items;
            if (items != null) {
                for (CartItemBackend item : items) {
                    PriceBackend price = item.price;
                    if (price != null) {
                        if (!TextUtils.isEmpty(price.importer_address) || !TextUtils.isEmpty(price.producer_address)) {
                            producerAddresses.setVisibility(View.VISIBLE);
                            producerAddresses.setOnClickListener(v -> showProducerAndImporterAddresses());
                            break;
                        }
                    }
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the addresses of the first item whose price has either address, which is the same item
     * that made bind show the link.
     */
    private void showProducerAndImporterAddresses() {
        ArrayList<CartItemBackend> items = cartBackend.items;
        if (items != null) {
            for (CartItemBackend item : items) {
                PriceBackend price = item.price;
                if (price != null) {
                    if (!TextUtils.isEmpty(price.importer_address) || !TextUtils.isEmpty(price.producer_address)) {
                        // The dialog and its strings use the context of merchantImpressum's view.
                        CustomThemeTextInfoDialog dialog = new CustomThemeTextInfoDialog(merchantImpressum.getContext());

                        String wine_producer = MessageUtils.getLocalisedString(merchantImpressum.getContext(), com.soltator.checkout.R.string.address_section_ExcisePermit_WineProducer);
                        String importer = MessageUtils.getLocalisedString(merchantImpressum.getContext(), com.soltator.checkout.R.string.address_section_ExcisePermit_Importer);

                        // Importer text comes first, followed by a blank line, then the producer.
                        // trim drops that trailing blank line when there is no producer, so an
                        // importer address "A" alone gives the importer label, a colon, a newline
                        // and "A".
                        String notice = "";
                        if (!TextUtils.isEmpty(price.importer_address)) notice += importer + ":\n" + price.importer_address + "\n\n";
                        if (!TextUtils.isEmpty(price.producer_address)) notice += wine_producer + ":\n" + price.producer_address;
                        
                        notice = notice.trim();
                        dialog.setTitle(MessageUtils.getLocalisedString(merchantImpressum.getContext(), com.soltator.checkout.R.string.producer_and_importer_addresses));
                        dialog.setText(notice);
                        dialog.setButton(MessageUtils.getLocalisedString(merchantImpressum.getContext(), com.soltator.checkout.R.string.done));
                        dialog.show();
                        break;
                    }
                }
            }
        }
    }
}
