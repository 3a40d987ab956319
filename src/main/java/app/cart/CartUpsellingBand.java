/*
 * Builds the cart's checkout row and decides which shipping and savings text appears with it.
 * isFreeShipping is the shared test: a non-empty cart with a zero shipping amount and at least one
 * valid item. The "show_carts_free_shipping" config value decides where the free-shipping notice
 * goes. At 1 bindShippingMessage shows it; otherwise bindSavings shows it and bindShippingMessage
 * hides its view. load makes no request and reports success at once.
 */
package app.cart;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;
import app.locale.LocaleProvider;
import app.orders.StableIdAdapter;
import app.pagedetail.MarketClickListener;
import app.ui2.AppConfigManager;
import app.ui2.CartSummaryUtils;
import app.ui2.FeatureFlag;

import callback.ResultCallback;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.SpannableTextView;

import java.math.BigDecimal;

public final class CartUpsellingBand extends VintageBinder {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Not final, so the cart can be replaced; each onBindViewHolder reads whichever cart is set
     * then.
     */
    public CartBackend cart;
    public final Listener listener;

    public static boolean isFreeShipping(CartBackend cart) {
        // BigDecimal.equals also compares scale, so a shipping amount of 0.00 does not match ZERO
        // here; a null cart or null or empty items also give false.
        if (cart == null || cart.items == null || cart.items.isEmpty() || !BigDecimal.ZERO.equals(cart.shipping_amount)) {
            return false;
        }
        // A cart whose items are all invalid is not free shipping.
        for (CartItemBackend item : cart.items) {
            if (item.valid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has no methods; it is only handed to MarketClickListener as the checkout click target.
     */
    public interface Listener {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView checkoutButton;
        public final SpannableTextView savingsView;

        public ViewHolder(View v) {
            super(v);
            this.checkoutButton = (TextView) v.findViewById(R.id.checkout);
            this.savingsView = (SpannableTextView) v.findViewById(R.id.cart_total_savings);
        }
    }

    public CartUpsellingBand(AppCompatActivity activity, StableIdAdapter parent, CartBackend cart, Listener listener) {
        super(parent);
        this.activity = activity;
        this.cart = cart;
        this.listener = listener;
    }

    public static void bindCheckout(ViewHolder holder, Listener listener, CartBackend cart) {
        // Disabled first so a recycled holder does not stay enabled for an invalid cart; an
        // invalid cart keeps whatever click listener the holder had.
        holder.checkoutButton.setEnabled(false);
        if (cart.valid) {
            holder.checkoutButton.setEnabled(true);
            final Listener listener2 = listener;
            holder.checkoutButton.setOnClickListener(new MarketClickListener(listener2, 1));
        }
    }

    public static void bindShippingMessage(CartBackend cart, SpannableTextView shippingMessageTextView, boolean excludeFreeShipping) {
        if (isFreeShipping(cart)) {
            AppConfigManager configManager = AppConfigManager.getInstance();
            FeatureFlag featureFlag = FeatureFlag.worth_tasting_again;
            // With any other config value a free-shipping cart falls through to the last branch
            // and is hidden, since the next branch needs a non-free cart.
            if (configManager.getLong("show_carts_free_shipping") == 1) {
                // US carts get the included-shipping wording; every other country, including a
                // null one, gets the free-shipping wording.
                if ("us".equals(cart.shipping_country)) {
                    String text = CoreApplication.application.getString(R.string.you_have_included_shipping_formatted);
                    shippingMessageTextView.setText(String.format(text));
                } else {
                    String text2 = CoreApplication.application.getString(R.string.you_have_free_shipping_formatted);
                    shippingMessageTextView.setText(String.format(text2));
                }
                // With excludeFreeShipping the text is set but the view stays hidden.
                shippingMessageTextView.setVisibility(!excludeFreeShipping ? View.VISIBLE : View.GONE);
                return;
            }
        }
        // Flag 0 is the legacy HTML mode; the server message shows only for a valid, non-free
        // cart.
        if (!isFreeShipping(cart) && cart.valid && !TextUtils.isEmpty(cart.shipping_message)) {
            shippingMessageTextView.setText(Html.fromHtml(cart.shipping_message, 0));
            shippingMessageTextView.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the text as well as hiding it keeps a recycled view from holding a stale
        // message.
        shippingMessageTextView.setVisibility(View.GONE);
        shippingMessageTextView.setText("");
    }

    public static void bindSavings(CartBackend cart, FragmentActivity fragmentActivity, SpannableTextView savingsView) {
        AppConfigManager configManager;
        // Carts shipping to another country get no savings line at all, not even the free-shipping
        // notice.
        if (CartSummaryUtils.isShippingToOtherCountry(cart)) {
            savingsView.setVisibility(View.GONE);
            return;
        }
        // Short-circuit evaluation fetches configManager only for a free-shipping cart. This is
        // the counterpart of the bindShippingMessage branch, so the notice appears here when the
        // value is not 1.
        if (isFreeShipping(cart) && (configManager = AppConfigManager.getInstance()).getLong("show_carts_free_shipping") != 1) {
            if ("us".equals(cart.shipping_country)) {
                savingsView.setText(R.string.you_have_included_shipping_formatted);
            } else {
                savingsView.setText(R.string.you_have_free_shipping_formatted);
            }
            savingsView.setVisibility(View.VISIBLE);
            return;
        }
        BigDecimal savings = BigDecimal.ZERO;
        if (cart.items != null && !cart.items.isEmpty()) {
            for (CartItemBackend vintage : cart.items) {
                // Each valid item adds (discount_from_price − amount) × bottle_count. Example: old
                // price 20, price 15 and 2 bottles add 10; an item priced above its old price
                // lowers the total.
                if (vintage.valid && vintage.price != null && vintage.price.discount_from_price != null) {
                    savings = savings.add(BigDecimal.valueOf(vintage.price.discount_from_price.floatValue()).subtract(BigDecimal.valueOf(vintage.price.getAmount())).multiply(BigDecimal.valueOf(vintage.bottle_count)));
                }
            }
        }
        // A total of zero or less, or a null currency, hides the line.
        if (savings.compareTo(BigDecimal.ZERO) <= 0 || cart.currency == null) {
            savingsView.setVisibility(View.GONE);
        } else {
            savingsView.setText(fragmentActivity.getString(R.string.upselling_total_savings, new Object[]{com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(savings.doubleValue(), cart.currency, LocaleProvider.getInstance().getLocale())}));
            savingsView.setVisibility(View.VISIBLE);
        }
    }

    @Override // app.clubs.binders.VintageBinder
    public final void load(ResultCallback resultCallback) {
        setCallback(resultCallback);
        notifySuccess();
    }

    @Override // app.clubs.binders.VintageBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // This binder sets only checkout and savings; bindShippingMessage is not called from it.
        bindCheckout(vh, this.listener, this.cart);
        bindSavings(this.cart, this.activity, vh.savingsView);
    }

    @Override // app.clubs.binders.VintageBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upselling_action_binder, parent, false);
        return new ViewHolder(view);
    }
}
