/*
 * Extends the basic result row with a rating block and a price area. After the superclass binds
 * names, image, location and click handling, this adapter shows the average rating to one decimal
 * with a rating bar and a plural count. It then chooses between a buy button showing a price and a
 * plain price container, trying the result's own price first and its price availability data
 * second. bindPrice splits a formatted amount into number and currency symbol.
 */
package app.learn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.FancyPriceView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

import app.clubs.binders.ActionClickListener;
import app.locale.LocaleProvider;
import app.ui.ConversionUtils;
import app.ui2.PriceAvailabilityHelper;

import search.ProfileSearchHelper;

import soltator.web.app.R;

public final class FullSearchAdapter extends BasicSearchAdapter {
    public static final int VIEW_TYPE = 0;
    public final NumberFormat numberFormat;

    public FullSearchAdapter(SearchAdapter parent, AppCompatActivity activity, List<ProfileSearchHelper> wines, String query, boolean showVintage) {
        super(parent, activity, wines, query, showVintage);
        // Formats ratings in the app's locale with exactly one decimal; in an English locale 4
        // gives "4.0" and 3.67 gives "3.7".
        numberFormat = NumberFormat.getInstance(LocaleProvider.getInstance().getLocale());
        numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
    }

    @Override
    public final void onBindViewHolder(WineViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProfileSearchHelper wine = getWine(position);
        if (wine == null) {
            return;
        }

        final Float rating = wine.getAverageRating();
        final TextView totalRatingText = holder.totalRatingText;
        final RatingBar ratingBar = holder.ratingBar;
        final TextView avgRatingText = holder.avgRatingText;
        String avgRatingString;

        // A missing or non-positive average hides all three rating views with INVISIBLE, which
        // keeps their layout space.
        if (rating == null || !(wine.getAverageRating() > 0)) {
            avgRatingText.setVisibility(View.INVISIBLE);
            ratingBar.setVisibility(View.INVISIBLE);
            totalRatingText.setVisibility(View.INVISIBLE);
        } else {
            avgRatingString = numberFormat.format(wine.getAverageRating());
            avgRatingText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            totalRatingText.setVisibility(View.VISIBLE);

            avgRatingText.setText(avgRatingString);
            ratingBar.setRating(wine.getAverageRating());
            totalRatingText.setText(activity.getResources().getQuantityString(R.plurals.ratings_plural, wine.getRatingsCount(), wine.getRatingsCount()));
        }

        final FancyPriceView buyButton = holder.buyButton;
        // Each bind starts from the same state, with the buy button shown and the price container
        // hidden, so recycled rows carry nothing over.
        buyButton.setVisibility(View.VISIBLE);
        final View priceContainer = holder.priceContainer;
        priceContainer.setVisibility(View.GONE);

        // The click listener is attached even when the button ends up hidden.
        buyButton.setOnClickListener(new ActionClickListener(3, this, wine));

        // An own price of an allowed type above zero goes on the buy button, and any other
        // positive own price goes in the container. Without an own price, a positive market price
        // goes on the button, otherwise a positive median price goes in the container; failing all
        // of these, neither is shown.
        if (wine.getPrice() != null) {
            if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(wine.getPrice().type) && wine.getPrice().amount > 0) {
                buyButton.setPrice(wine.getPrice().amount, wine.getPrice().currency);
            } else {
                buyButton.setVisibility(View.GONE);
                if (wine.getPrice().amount > 0) {
                    priceContainer.setVisibility(View.VISIBLE);
                    PriceAvailabilityResponse.Price price = wine.getPrice();
                    bindPrice(price.amount, price.currency, holder);
                }
            }
        } else if (wine.getPriceAvailability() != null && PriceAvailabilityHelper.getMarketPriceAmount(wine.getPriceAvailability()) > 0) {
            PriceAvailability priceAvailability = wine.getPriceAvailability();
            if (priceAvailability != null) {
                buyButton.setPrice(PriceAvailabilityHelper.getMarketPriceAmount(priceAvailability), priceAvailability.getCurrency());
            }
        } else {
            buyButton.setVisibility(View.GONE);
            if (wine.getPriceAvailability() != null && wine.getPriceAvailability().getMedian() != null && wine.getPriceAvailability().getMedian().getAmount() > 0) {
                priceContainer.setVisibility(View.VISIBLE);
                PriceAvailability pa = wine.getPriceAvailability();
                bindPrice(pa.getMedian().getAmount(), pa.getCurrency(), holder);
            }
        }
    }

    @Override
    public final WineViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_full_item, parent, false));
    }

    /**
     * Binds price to view.
     */
    public static void bindPrice(float price, Currency currency, WineViewHolder holder) {
        // Example: if the formatted text is "€12", it does not start with a digit, so the symbol
        // goes to symbolLeft and priceText gets "12"; for "12 €" the symbol goes right and
        // priceText keeps "12 " with its space.
        final String formatted = ConversionUtils.formatPrice(price, currency);
        holder.symbolLeft.setText("");
        holder.symbolRight.setText("");
        if (currency != null) {
            if (formatted.length() > 0 && Character.isDigit(formatted.charAt(0))) {
                holder.symbolRight.setText(currency.getSymbol(LocaleProvider.getInstance().getLocale()));
            } else {
                holder.symbolLeft.setText(currency.getSymbol(LocaleProvider.getInstance().getLocale()));
            }
            // Both the ISO code and the locale symbol are removed, whichever form the formatted
            // text used.
            String priceString = formatted.replace(currency.getCurrencyCode(), "");
            priceString = priceString.replace(currency.getSymbol(LocaleProvider.getInstance().getLocale()), "");
            holder.priceText.setText(priceString);
        } else {
            // Without a currency both symbol views stay empty and the whole formatted text is
            // shown.
            holder.priceText.setText(formatted);
        }
    }
}
