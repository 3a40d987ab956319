/*
 * Fills a mixed case summary view from a priced mixed case and its offer options. Each content
 * line becomes a row in a new OrderSummaryAdapter, which is attached to the list only after the
 * welcome offer, shipping, tax and total fields are set. The discount percentage comes from the
 * options and the currency for the discount label also comes from the options, while shipping, tax
 * and total use the case's own currency. The view is made visible first, so it shows even when the
 * case has no contents.
 */
package app.checkout4;

import app.checkout.adapters.OrderSummaryAdapter;
import androidx.core.content.ContextCompat;
import app.ui.ConversionUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.checkout.R;
import com.soltator.jsonModels.IxdaTixOptions;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedCaseWithCosts;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.FancyPriceView;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public final class MixedCaseSummaryBinder {

    /**
     * Expects non-null options and, for each content line, a non-null item, vintage and price,
     * because their fields are read without checks.
     */
    public static void bindIxdaTixSummary(MixedCaseWithCosts mixedCaseWithCosts, View view, IxdaTixOptions ixdaTixOptions) {
        int discountPercent = 0;
        view.setVisibility(View.VISIBLE);
        OrderSummaryAdapter orderSummaryAdapter = new OrderSummaryAdapter();
        // Null contents leave the adapter empty rather than failing; an empty list still shows the
        // cost rows.
        if (mixedCaseWithCosts.contents != null) {
            for (MixedContent mixedContent : mixedCaseWithCosts.contents) {
                MixedCaseItem mixedCaseItem = mixedContent.item;
                String name = mixedCaseItem.vintage.getName();
                int quantity = mixedContent.quantity;
                PriceAvailabilityResponse.Price price = mixedCaseItem.price;
                float amount = price.amount;
                Currency itemCurrency = price.currency;
                // Rows are added while holding the adapter's lock, as the item list is changed
                // directly and not through an adapter method.
                synchronized (orderSummaryAdapter) {
                    orderSummaryAdapter.items.add(new OrderSummaryAdapter.OrderLine(name, quantity, amount, itemCurrency));
                }
            }
        }
        Group welcomeOfferGroup = (Group) view.findViewById(R.id.welcome_offer_group);
        TextView welcomeOffer = (TextView) view.findViewById(R.id.welcome_offer);
        FancyPriceView welcomeOfferAmount = (FancyPriceView) view.findViewById(R.id.welcome_offer_amount);
        FancyPriceView shippingPrice = (FancyPriceView) view.findViewById(R.id.shipping_price);
        TextView tax = (TextView) view.findViewById(R.id.tax);
        FancyPriceView taxPrice = (FancyPriceView) view.findViewById(R.id.tax_price);
        FancyPriceView totalPrice = (FancyPriceView) view.findViewById(R.id.total_price);
        TextView total = (TextView) view.findViewById(R.id.total);

        Context context = total.getContext();
        BigDecimal bigDecimal = BigDecimal.ZERO;
        BigDecimal discountAmount = ixdaTixOptions.discountAmount;
        if (discountAmount != null) {
            discountAmount.compareTo(bigDecimal);
        }
        Integer discountPercentage = ixdaTixOptions.discountPercentage;
        // Only a positive percentage is kept; null or zero leaves 0, which later selects the label
        // without a percentage.
        if (discountPercentage != null && discountPercentage.intValue() > 0) {
            discountPercent = ixdaTixOptions.discountPercentage;
        }
        BigDecimal optionsShippingCost = ixdaTixOptions.shippingCost;
        if (optionsShippingCost != null) {
            optionsShippingCost.compareTo(BigDecimal.ZERO);
        }
        Currency currency = ixdaTixOptions.currencyCode;
        if (currency == null) {
            currency = null;
        }

        Float discount = mixedCaseWithCosts.discount;
        // A null, zero or negative discount hides the whole welcome offer group. For example a
        // discount of 5 with a percentage of 10 shows the negative amount and the label with 10
        // percent, while a discount of 5 with no percentage shows the plain welcome offer label.
        if (discount == null || discount <= 0f) {
            welcomeOfferGroup.setVisibility(View.GONE);
        } else {
            // Formatted with the options' currency, which may be null, not with the case's own
            // currency.
            String formatPrice = ConversionUtils.formatPrice(mixedCaseWithCosts.discount.floatValue(), currency);
            welcomeOfferAmount.setText(context.getString(R.string.negative_discount_amount, formatPrice));
            if (discountPercent > 0) {
                welcomeOffer.setText(context.getString(R.string.welcome_offer_percent, Integer.valueOf(discountPercent)));
            } else {
                welcomeOffer.setText(R.string.welcome_offer);
            }
            welcomeOfferGroup.setVisibility(View.VISIBLE);
        }

        // Zero or negative shipping gets a label instead of an amount; a positive cost is printed
        // as a price in the lighter smoke colour.
        float shippingCost = mixedCaseWithCosts.shippingCost;
        // Zero shipping reads "Included" for USD cases and "Free" for every other or missing
        // currency, in the bold cash colour.
        if (shippingCost <= 0f) {
            shippingPrice.setText(mixedCaseWithCosts.currencyCode != null
                    && Currency.getInstance(Locale.US).getCurrencyCode().equals(mixedCaseWithCosts.currencyCode.getCurrencyCode())
                    ? R.string.included : R.string.free);
            shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
        } else {
            shippingPrice.setPrice(mixedCaseWithCosts.shippingCost, mixedCaseWithCosts.currencyCode);
            shippingPrice.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        }

        // The heading says whether tax is an estimate, separately from whether an amount is shown.
        tax.setText(mixedCaseWithCosts.isTaxEstimate() ? R.string.shopping_cart_tax_estimated : R.string.shopping_cart_tax);
        // Tax already in the price shows "Included" instead of a figure; otherwise the tax total
        // is printed with the case's currency code, or with null when the case has no currency.
        if (mixedCaseWithCosts.includesTax) {
            taxPrice.setText(R.string.included);
            taxPrice.setTextColor(ContextCompat.getColor(context, R.color.cash_bold));
        } else {
            float taxTotal = mixedCaseWithCosts.taxTotal;
            taxPrice.setPrice(taxTotal, mixedCaseWithCosts.currencyCode != null ? mixedCaseWithCosts.currencyCode.getCurrencyCode() : null, true);
            taxPrice.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        }

        totalPrice.setPrice(mixedCaseWithCosts.totalPrice, mixedCaseWithCosts.currencyCode);
        // The total label uses the bottle count from the options, not the number of content lines.
        total.setText(context.getResources().getString(R.string.wine_club_preview_total, Integer.valueOf(ixdaTixOptions.bottleCount)));
        ((RecyclerView) view.findViewById(R.id.mixed_case_content)).setAdapter(orderSummaryAdapter);
    }
}
