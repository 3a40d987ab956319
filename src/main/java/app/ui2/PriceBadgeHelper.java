/*
 * Shows or hides the discount badges inside a view group that holds an offer group and a
 * price-agent group. applyPriceBadge first hides both groups and then shows at most one of them.
 * The choice depends on the price type and on the discount percent, which must reach a minimum. An
 * xdo price with no original price instead shows the offer group as a text-free handpicked icon.
 * The other entry points only unpack a price model into applyPriceBadge, and hideBadges hides both
 * groups without touching the texts.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import androidx.appcompat.content.res.AppCompatResources;

public final class PriceBadgeHelper {

    public static void applyPrice(PriceAvailability availability, ViewGroup vg) {
        if (availability != null && availability.getMarketPrice() != null) {
            applyPriceBadge(availability.getMarketPrice().getAmount(), availability.getMarketPrice().getDiscounted_from(), availability.getMarketPrice().getType(), vg);
        }
    }

    public static void applyPriceResponse(PriceAvailabilityResponse.Price price, ViewGroup vg) {
        applyPriceBadge(price.amount, price.discounted_from, price.type, vg);
    }

    public static void applyPriceBadge(Float amount, Float discounted_from, PriceAvailabilityType type, ViewGroup vg) {
        boolean shouldShow;
        PriceBadgeViews views = findViews(vg);
        PriceBadgeHelper.OfferBadgeViews dealBadgeViews = views.offer;
        dealBadgeViews.group.setVisibility(View.GONE);
        PriceBadgeHelper.PriceAgentViews agentBadgeViews = views.agent;
        agentBadgeViews.group.setVisibility(View.GONE);
        final int minPercentage = 6;
        SpannableTextView dealDiscountText = dealBadgeViews.text;
        // A percent is computed only when both prices are known and the original price is positive
        // and higher than the current amount.
        if (amount != null && discounted_from != null && discounted_from > 0 && discounted_from > amount) {
            // For example, 20 to 18.5 gives 7 and a badge is shown; 20 to 19 gives 5, which is
            // under the minimum of 6, so no badge is shown.
            int percentage = discountPercent(discounted_from, amount);
            // Don't show badge if less than minPercentage off
            if (percentage >= minPercentage) {
                // xdo uses the offer group and vc uses the price-agent group with the white string
                // variant. Any other type shows no discount badge.
                if (PriceAvailabilityType.xdo.equals(type)) {
                    dealBadgeViews.group.setVisibility(View.VISIBLE);
                    String discText = String.format(dealDiscountText.getResources().getString(R.string.save_x_percent_small), percentage);
                    dealDiscountText.setText(discText);
                    shouldShow = true;
                } else if (PriceAvailabilityType.vc.equals(type)) {
                    agentBadgeViews.group.setVisibility(View.VISIBLE);
                    String priceAgentDiscountText = String.format(dealDiscountText.getResources().getString(R.string.save_x_percent_small_white), percentage);
                    agentBadgeViews.text.setText(priceAgentDiscountText);
                    shouldShow = true;
                } else {
                    shouldShow = false;
                }
            } else {
                shouldShow = false;
            }
        } else {
            shouldShow = false;
        }


        // With no discount badge shown, an xdo price lacking an original price shows the offer
        // group with empty text and the handpicked drawable. An xdo price with an original price
        // but under 6 percent shows nothing.
        if (!shouldShow && PriceAvailabilityType.xdo.equals(type)
                && (discounted_from == null || discounted_from <= 0.00f)) {
            dealBadgeViews.group.setVisibility(View.VISIBLE);
            dealDiscountText.setText("");
            dealDiscountText.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(dealDiscountText.getContext(), R.drawable.handpicked_offer_badge),
                    null, null, null);
        } else {
            // Clearing the drawables here keeps a reused view from carrying the handpicked icon
            // into a discount badge or a hidden state.
            dealDiscountText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * Truncates toward the lower whole percent: 20 to 17.3 is 13.5 and returns 13. Callers pass a
     * positive discounted_from, because zero would divide by zero.
     */
    public static int discountPercent(float discounted_from, float num) {
        return (int) Math.floor(((discounted_from - num) / discounted_from) * 100);
    }

    /**
     * The layout must contain all four ids; a missing one comes back null from findViewById and
     * fails at the first setVisibility or setText on it.
     */
    public static PriceBadgeViews findViews(ViewGroup root) {
        Group priceAgentGroup = root.findViewById(R.id.price_agent_group);
        SpannableTextView priceAgentDiscountText = root.findViewById(R.id.price_agent_discount_text);
        Group dealGroup = root.findViewById(R.id.offer_group);
        SpannableTextView dealDiscountText = root.findViewById(R.id.deal_discount_text);
        return new PriceBadgeViews(
                new OfferBadgeViews(dealGroup, dealDiscountText),
                new PriceAgentViews(priceAgentGroup, priceAgentDiscountText));
    }

    public static void hideBadges(ViewGroup vg) {
        PriceBadgeViews views = findViews(vg);
        views.offer.group.setVisibility(View.GONE);
        views.agent.group.setVisibility(View.GONE);
    }

    /**
     * Groups the two badge holders returned by findViews, so each call resolves the views afresh.
     */
    public static final class PriceBadgeViews {
        public final OfferBadgeViews offer;
        public final PriceAgentViews agent;

        public PriceBadgeViews(OfferBadgeViews offer, PriceAgentViews agent) {
            this.offer = offer;
            this.agent = agent;
        }
    }

    public static final class OfferBadgeViews {
        public final Group group;
        public final SpannableTextView text;

        public OfferBadgeViews(Group group, SpannableTextView text) {
            this.group = group;
            this.text = text;
        }
    }

    public static final class PriceAgentViews {
        public final Group group;
        public final SpannableTextView text;

        public PriceAgentViews(Group group, SpannableTextView text) {
            this.group = group;
            this.text = text;
        }
    }
}
